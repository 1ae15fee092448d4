/*
 * Bottom sheet offering video call, voice call and cancel. Each call button notifies the optional
 * IMRtcClickListener and then closes the sheet, while cancel only closes it. The listener is
 * captured by the click handlers, so it has to be supplied at construction and cannot be swapped
 * later.
 */
package com.valvatro.dexin.anxinui.webrtc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvatro.dexin.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RtcBottomDialog extends BottomSheetDialog {

    public RtcBottomDialog(Context context, final IMRtcClickListener imRtcClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_rtc_dialog, null);
        view.findViewById(R.id.btn_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, in which case the call buttons behave like cancel.
                if(imRtcClickListener!=null){
                    imRtcClickListener.onVideoCall();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_voice_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imRtcClickListener!=null){
                    imRtcClickListener.onVoiceCall();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // This must run after setContentView, because the Material bottom sheet frame with this id
        // only wraps the content once the content is set. Clearing the frame's background lets the
        // inflated layout's own background show.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    public interface IMRtcClickListener {
        void onVideoCall();

        void onVoiceCall();
    }

}
