/*
 * Renders a bill and withdrawal system notification message as a chat list item and supplies its
 * conversation-list summary. newView inflates the item layout once, looks up its child views and
 * stores them in a ViewHolder set as the view's tag. bindView later reads that tag and fills the
 * views according to the message's numeric type, setting every optional row visible or gone.
 * getSpannableString colours the first four characters of each detail line grey and the rest
 * black. Types 1 to 6 are handled, and bindView changes nothing for any other type.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.BillSystemNotifationMessage;
import com.valvatro.dexin.secondui.util.MyUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * ProviderTag binds this provider to BillSystemNotifationMessage content, so the chat list uses it
 * for every message of that class.
 */
@ProviderTag(messageContent = BillSystemNotifationMessage.class)
public class BillSystemNotifationMessageProvider extends IContainerItemProvider.MessageProvider<BillSystemNotifationMessage> {

    @Override
    public void bindView(View view, int i, BillSystemNotifationMessage content, UIMessage message) {

        // Works only on views built by newView, because that is where the ViewHolder tag is set;
        // any other view would give a null holder here.
        ViewHolder h = (ViewHolder) view.getTag();

        // Item views are recycled, so each case sets the visibility of sub_1 through sub_4
        // explicitly. Otherwise rows from a previously bound type would stay visible.
        switch (content.getType()) {
            case 1:
                //1: 余额提现发起
                h.title.setText("余额提现发起");
                h.type_title.setText("提现金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                // Each label is four characters plus a full-width colon. With "申请时间：" and a time
                // value, indices 0–3 turn grey, and the colon and value from index 4 turn black.
                h.sub_1.setText(getSpannableString("当前状态：" + content.getChannel()));
                h.sub_2.setText(getSpannableString("申请时间：" + content.getCreateTime()));
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.VISIBLE);
                // In this case sub_3 keeps whatever text it last held, but it is hidden, so that
                // text is never seen.
                h.sub_3.setVisibility(View.GONE);
                h.sub_4.setVisibility(View.GONE);
                break;
            case 2:
                //2:余额提现到账
                h.title.setText("余额提现到账");
                h.type_title.setText("提现金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                h.sub_1.setText(getSpannableString("提现银行：" + content.getChannel()));
                h.sub_2.setText(getSpannableString("申请时间：" + content.getCreateTime()));
                h.sub_3.setText(getSpannableString("到账时间：" + content.getEndTime()));
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.VISIBLE);
                h.sub_3.setVisibility(View.VISIBLE);
                h.sub_4.setVisibility(View.GONE);
                break;
            case 3:
                //3:余额提现审核失败
                h.title.setText("余额提现审核失败");
                h.type_title.setText("提现金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                h.sub_1.setText(getSpannableString("提现银行：" + content.getChannel()));
                h.sub_2.setText(getSpannableString("申请时间：" + content.getCreateTime()));
                // sub_4 is the reason row: sub_4_1 holds the label and sub_4_2 the server-supplied
                // reason. Only types 3, 5 and 6 fill and show it.
                h.sub_4_1.setText("失败原因：");
                h.sub_4_2.setText(content.getReason());
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.VISIBLE);
                h.sub_3.setVisibility(View.GONE);
                h.sub_4.setVisibility(View.VISIBLE);
                break;
            case 4:
                //4：余额提现失败
                h.title.setText("余额提现失败");
                h.type_title.setText("提现金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                h.sub_1.setText(getSpannableString("提现银行：" + content.getChannel()));
                h.sub_2.setText(getSpannableString("申请时间：" + content.getCreateTime()));
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.VISIBLE);
                h.sub_3.setVisibility(View.GONE);
                h.sub_4.setVisibility(View.GONE);
                break;
            case 5:
                //5:红包退还通知
                h.title.setText("红包退还通知");
                h.type_title.setText("退款金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                h.sub_1.setText(getSpannableString("退款方式：" + content.getChannel()));
                // Refund types skip the application-time row sub_2. They hide it and show the
                // arrival time in sub_3 instead.
                h.sub_3.setText(getSpannableString("到账时间：" + content.getEndTime()));
                h.sub_4_1.setText("退款原因：");
                h.sub_4_2.setText(content.getReason());
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.GONE);
                h.sub_3.setVisibility(View.VISIBLE);
                h.sub_4.setVisibility(View.VISIBLE);
                break;
            // Matches case 5 in every row, and only the title differs.
            case 6:
                //6:广场红包退还通知
                h.title.setText("广场红包退还通知");
                h.type_title.setText("退款金额");
                h.price.setText(MyUtils.getRMBSignal() + content.getMoney());
                h.sub_1.setText(getSpannableString("退款方式：" + content.getChannel()));
                h.sub_3.setText(getSpannableString("到账时间：" + content.getEndTime()));
                h.sub_4_1.setText("退款原因：");
                h.sub_4_2.setText(content.getReason());
                h.sub_1.setVisibility(View.VISIBLE);
                h.sub_2.setVisibility(View.GONE);
                h.sub_3.setVisibility(View.VISIBLE);
                h.sub_4.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Spannable getContentSummary(BillSystemNotifationMessage billSystemNotifationMessage) {
        // The overload without a Context always returns null. The Context overload below produces
        // the actual summaries.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, BillSystemNotifationMessage data) {
        // A null message, or a type outside 1–6, falls through to the null return below.
        if (data != null) {
            switch (data.getType()) {
                case 1:
                    return new SpannableString("[余额提现发起]");
                case 2:
                    return new SpannableString("[余额提现到账]");
                case 3:
                    return new SpannableString("[提现审核失败]");
                case 4:
                    return new SpannableString("[余额提现失败]");
                case 5:
                    return new SpannableString("[红包退还通知]");
                case 6:
                    return new SpannableString("[广场红包退还通知]");
            }
        }
        return null;
    }

    /**
     * Tapping the item does nothing.
     */
    @Override
    public void onItemClick(View view, int i, BillSystemNotifationMessage billSystemNotifationMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout_* attributes on the layout's root are not resolved
        // against viewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_bill_layout, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.type_title = (TextView) view.findViewById(R.id.type_title);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.sub_1 = (TextView) view.findViewById(R.id.sub_1);
        holder.sub_2 = (TextView) view.findViewById(R.id.sub_2);
        holder.sub_3 = (TextView) view.findViewById(R.id.sub_3);
        holder.sub_4 = (LinearLayout) view.findViewById(R.id.sub_4);
        holder.sub_4_1 = (TextView) view.findViewById(R.id.sub_4_1);
        holder.sub_4_2 = (TextView) view.findViewById(R.id.sub_4_2);
        // Caching the holder in the tag lets each bindView reuse these lookups instead of calling
        // findViewById again.
        view.setTag(holder);
        return view;
    }

    /**
     * The text must be at least four characters long, or setSpan throws for the range 0–4. Every
     * caller passes a five-character label followed by a value, which meets this.
     */
    private SpannableString getSpannableString(String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#FF929292"));
        spannableString.setSpan(styleSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan styleSpan1 = new ForegroundColorSpan(Color.parseColor("#FF000000"));
        spannableString.setSpan(styleSpan1, 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * Holds the item's child views for one inflated layout, filled once in newView and read in
     * every bindView.
     */
    private static class ViewHolder {

        TextView title;
        TextView type_title;
        TextView price;

        TextView sub_1;
        TextView sub_2;
        TextView sub_3;

        /**
         * A container for the label and value pair, so hiding it hides the whole reason row at
         * once.
         */
        LinearLayout sub_4;
        TextView sub_4_1;
        TextView sub_4_2;
    }
}
