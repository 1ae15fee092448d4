/*
 * Backs a ListView of collected items in which each item's server type code, 1 to 8, picks one of
 * eight row layouts, and any other code falls to the link layout. getView inflates a layout only
 * when the ListView offers no recycled view, keeps a per-layout holder as the view's tag and reads
 * that holder back on reuse. Each item's content is a JSON string that is parsed on every bind.
 * Image, video and product rows get a picture, a nickname-and-date line, a tap action that opens a
 * detail screen, a player or the shop web page, and a two-tap delete that hands the item id and
 * position to the registered OnDeleteItemListener. Chat list, voice, address, file and link rows
 * are inflated and cached but receive no data, and a parse or number error while binding is caught
 * and blanks the row's image, texts and tap actions.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.my.mo.collection.CollectImageDetailActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.CollectMp4PlayActivity;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectionResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDiffCollectAdapter extends BaseAdapter {

    /**
     * Layout codes equal the item type codes they serve and also act as ListView view types, so
     * each must stay below the value getViewTypeCount returns; adding a code means raising that
     * count too.
     */
    public static final int LAYOUT_CHAT_LIST = 1;
    public static final int LAYOUT_IMAGE = 2;
    public static final int LAYOUT_VOICE = 3;
    public static final int LAYOUT_VIDEO = 4;
    public static final int LAYOUT_PRODUCT = 5;//商品
    public static final int LAYOUT_ADDRESS = 6;
    public static final int LAYOUT_FILE = 7;
    public static final int LAYOUT_LINK = 8;//链接
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list rather than a copy, so the caller's
     * additions and removals show up once notifyDataSetChanged runs, and the positions passed to
     * delete callbacks index into that same list.
     */
    private List<MyCollectionResponse.ResultBean> list = new ArrayList<>();

    /**
     * Rows are inflated through the inflater taken from this context, and the same context starts
     * the detail, player and shop screens.
     */
    public MyDiffCollectAdapter(Context context, List<MyCollectionResponse.ResultBean> listBeanList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        list = listBeanList;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size at each call.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it shifts for every row below a removed one and says nothing
        // about the collected item; delete callbacks take the id from the item's getId instead.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 9; // the types run from 1 to 8, and a ListView takes types below the count
    }

    /**
     * Codes 1 to 7 map to the constant of the same value; every other code, including 0, negatives
     * and anything above 7, becomes LAYOUT_LINK. Example: items of type 8 and of type 12 both give
     * 8.
     */
    @Override
    public int getItemViewType(int position) {
        //根据type返回不同的布局，前提是我们在JavaBean里记录了每个item的类型
        int type = list.get(position).getType();
        if (type == 1) {
            return LAYOUT_CHAT_LIST;//对应的layout的序号
        } else if (type == 2) {
            return LAYOUT_IMAGE;//对应的layout的序号
        } else if (type == 3) {
            return LAYOUT_VOICE;//对应的layout的序号
        } else if (type == 4) {
            return LAYOUT_VIDEO;//对应的layout的序号
        } else if (type == 5) {
            return LAYOUT_PRODUCT;//对应的layout的序号
        } else if (type == 6) {
            return LAYOUT_ADDRESS;//对应的layout的序号
        } else if (type == 7) {
            return LAYOUT_FILE;//对应的layout的序号
        } else {
            return LAYOUT_LINK;//对应的layout的序号
        }
    }

    /**
     * Builds or rebinds one row: the view type is fixed first, then the holder for that type is
     * made or fetched, then the type's widgets are filled from the item's JSON content. Listeners
     * are attached fresh on each call, replacing those set when the view last showed another item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type becomes non-null below; the catch block relies
        // on that to clear just this row's widgets.
        ChatListViewHolder chatListViewHolder = null;
        ProductViewHolder productViewHolder = null;
        VoiceViewHolder voiceViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        ImageViewHolder imageViewHolder = null;
        AddressViewHolder addressViewHolder = null;
        FileViewHolder fileViewHolder = null;
        LinkViewHolder linkViewHolder = null;
        int type = getItemViewType(position);
        // A fresh view is inflated only when the ListView has nothing to recycle; views are looked
        // up once here and kept in the tag so later binds skip findViewById.
        if (convertView == null) {
            //每种item类型使用各自的ViewHolder，避免布局之间混乱或冲突
            switch (type) {
                case LAYOUT_CHAT_LIST:
                    convertView = mInflater.inflate(R.layout.item_collect_chat_list, null);
                    chatListViewHolder = new ChatListViewHolder();
                    chatListViewHolder.rv = convertView.findViewById(R.id.rv);
                    convertView.setTag(chatListViewHolder);
                    break;
                case LAYOUT_IMAGE:
                    convertView = mInflater.inflate(R.layout.item_collect_image, null);
                    imageViewHolder = new ImageViewHolder();
                    imageViewHolder.cl_image = convertView.findViewById(R.id.cl_image);
                    imageViewHolder.iv_image = convertView.findViewById(R.id.iv_image);
                    imageViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    imageViewHolder.ll_del = convertView.findViewById(R.id.ll_del);
                    imageViewHolder.iv_del = convertView.findViewById(R.id.iv_del);
                    imageViewHolder.tv_confirm_del = convertView.findViewById(R.id.tv_confirm_del);
                    convertView.setTag(imageViewHolder);
                    break;
                case LAYOUT_VOICE:
                    convertView = mInflater.inflate(R.layout.item_collect_voice, null);
                    voiceViewHolder = new VoiceViewHolder();
                    voiceViewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
                    voiceViewHolder.tv_calculate_time = convertView.findViewById(R.id.tv_calculate_time);
                    voiceViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(voiceViewHolder);
                    break;
                case LAYOUT_VIDEO:
                    convertView = mInflater.inflate(R.layout.item_collect_video, null);
                    videoViewHolder = new VideoViewHolder();
                    videoViewHolder.cl_video = convertView.findViewById(R.id.cl_video);
                    videoViewHolder.img = convertView.findViewById(R.id.img);
                    videoViewHolder.videoIcon = convertView.findViewById(R.id.videoIcon);
                    videoViewHolder.tv_duration = convertView.findViewById(R.id.tv_duration);
                    videoViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    videoViewHolder.ll_del = convertView.findViewById(R.id.ll_del);
                    videoViewHolder.iv_del = convertView.findViewById(R.id.iv_del);
                    videoViewHolder.tv_confirm_del = convertView.findViewById(R.id.tv_confirm_del);
                    convertView.setTag(videoViewHolder);
                    break;
                case LAYOUT_PRODUCT:
                    convertView = mInflater.inflate(R.layout.item_collect_product, null);
                    productViewHolder = new ProductViewHolder();
                    productViewHolder.cl_product = convertView.findViewById(R.id.cl_product);
                    productViewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
                    productViewHolder.tv_detail = convertView.findViewById(R.id.tv_detail);
                    productViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    productViewHolder.ll_del = convertView.findViewById(R.id.ll_del);
                    productViewHolder.iv_del = convertView.findViewById(R.id.iv_del);
                    productViewHolder.tv_confirm_del = convertView.findViewById(R.id.tv_confirm_del);
                    convertView.setTag(productViewHolder);
                    break;
                case LAYOUT_ADDRESS:
                    convertView = mInflater.inflate(R.layout.item_collect_address, null);
                    addressViewHolder = new AddressViewHolder();
                    addressViewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
                    addressViewHolder.tv_address_name = convertView.findViewById(R.id.tv_address_name);
                    addressViewHolder.tv_address_detail = convertView.findViewById(R.id.tv_address_detail);
                    addressViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(addressViewHolder);
                    break;
                case LAYOUT_FILE:
                    convertView = mInflater.inflate(R.layout.item_collect_file, null);
                    fileViewHolder = new FileViewHolder();
                    fileViewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
                    fileViewHolder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
                    fileViewHolder.tv_file_size = convertView.findViewById(R.id.tv_file_size);
                    fileViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(fileViewHolder);
                    break;
                case LAYOUT_LINK:
                    convertView = mInflater.inflate(R.layout.item_collect_link, null);
                    linkViewHolder = new LinkViewHolder();
                    linkViewHolder.iv_link = convertView.findViewById(R.id.iv_link);
                    linkViewHolder.tv_detail = convertView.findViewById(R.id.tv_detail);
                    linkViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(linkViewHolder);
                    break;
            }
        } else {
            // The ListView recycles a view only into a row of the same view type, so the tag here
            // is the holder class made for that type in the branch above and the cast matches.
            switch (type) {
                case LAYOUT_CHAT_LIST:
                    chatListViewHolder = (ChatListViewHolder) convertView.getTag();
                    break;
                case LAYOUT_IMAGE:
                    imageViewHolder = (ImageViewHolder) convertView.getTag();
                    break;
                case LAYOUT_VOICE:
                    voiceViewHolder = (VoiceViewHolder) convertView.getTag();
                    break;
                case LAYOUT_VIDEO:
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                    break;
                case LAYOUT_PRODUCT:
                    productViewHolder = (ProductViewHolder) convertView.getTag();
                    break;
                case LAYOUT_ADDRESS:
                    addressViewHolder = (AddressViewHolder) convertView.getTag();
                    break;
                case LAYOUT_FILE:
                    fileViewHolder = (FileViewHolder) convertView.getTag();
                    break;
                case LAYOUT_LINK:
                    linkViewHolder = (LinkViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        try {
            // Content is a JSON object in text form whose keys differ per type; an empty or null
            // value skips parsing for the types that read it.
            String content = list.get(position).getContent();

            switch (type) {
                // Chat list rows keep their inflated RecyclerView without binding it.
                case LAYOUT_CHAT_LIST:
                    break;
                case LAYOUT_IMAGE:
                    //获取图片
                    String img_url = "";
                    String send_time = "";
                    // With empty content the picture is not loaded and img_url stays empty, but
                    // the time line and both tap listeners are still set below.
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);

                        if (jsonObject.has("img_url")) {
                            img_url = jsonObject.optString("img_url");
                            ImageLoaderManager.getInstance().displayImage(img_url, imageViewHolder.iv_image);
                        }
                        // A send_time that is not a whole number makes Long.valueOf throw, which
                        // jumps to the catch block and blanks this row.
                        if (jsonObject.has("send_time")) {
                            send_time = jsonObject.optString("send_time");
                            DateUtil.ToYMD_bySymbolDivide(Long.valueOf(send_time));
                            DateUtil.translateDate(Long.valueOf(send_time), System.currentTimeMillis());
                        }
                    }
                    // The line is the item's nickname, two spaces, then its create date exactly as
                    // stored; for nickname "nick" and date text "D" it reads "nick  D".
                    imageViewHolder.tv_time.setText(list.get(position).getTo_nickname() + "  " + list.get(position).getCreate_date());

                    // Final copies let the anonymous listeners below read the url and holder
                    // captured at bind time.
                    final String finalImg = img_url;
                    final ImageViewHolder finalImageViewHolder = imageViewHolder;

                    imageViewHolder.cl_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CollectImageDetailActivity.class);
                            // The item is looked up by position when tapped, not when bound, so
                            // the extras come from whatever entry sits at that index at tap time.
                            intent.putExtra("id", list.get(position).getId());
                            intent.putExtra("imgUrl", finalImg);
                            intent.putExtra("nickName", list.get(position).getTo_nickname());
                            intent.putExtra("createDate", list.get(position).getCreate_date());
                            mContext.startActivity(intent);
                        }
                    });

                    // The first tap reveals the confirm label and the second asks the listener to
                    // delete; nothing is removed here, so removing the entry and refreshing are up
                    // to the listener.
                    imageViewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                        // The flag lives in this listener instance, which is replaced on every
                        // bind, so after a rebind the next tap counts as a first tap again.
                        boolean isCk;

                        @Override
                        public void onClick(View v) {
                            if (!isCk) {
                                finalImageViewHolder.tv_confirm_del.setVisibility(View.VISIBLE);
                                isCk = true;
                            } else {
                                // With no listener registered, the second and later taps do
                                // nothing.
                                if (deleteItemListener != null) {
                                    deleteItemListener.delItem(list.get(position).getId(), position);
                                }
                            }

                        }
                    });
                    break;
                // Voice rows are inflated but receive no data.
                case LAYOUT_VOICE:
                    break;
                case LAYOUT_VIDEO:
                    //获取图片
                    String img = "";
                    String duration = "";
                    String received_time = "";
                    // When content is empty the whole video binding is skipped, including the time
                    // line and both tap listeners.
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);

                        if (jsonObject.has("media_url")) {
                            // The media_url value serves as the thumbnail source and, on tap, as
                            // the address handed to the player.
                            img = jsonObject.optString("media_url");
                        }
                        if (jsonObject.has("duration")) {
                            duration = jsonObject.optString("duration");
                        }
                        if (jsonObject.has("received_time")) {
                            received_time = jsonObject.optString("received_time");
                        }

                        ImageLoaderManager.getInstance().displayImage(img, videoViewHolder.img);
                        // Duration is shown as seconds after "00:": "7" becomes "00:07" and "15"
                        // becomes "00:15". An empty value clears the text, and a non-numeric one
                        // makes Integer.valueOf throw into the catch block.
                        if (TextUtils.isEmpty(duration)) {
                            videoViewHolder.tv_duration.setText("");
                        } else if (Integer.valueOf(duration) > 9) {
                            videoViewHolder.tv_duration.setText("00:" + duration);
                        } else {
                            videoViewHolder.tv_duration.setText("00:0" + duration);
                        }

                        // The play icon and duration are made visible only on this path.
                        videoViewHolder.videoIcon.setVisibility(View.VISIBLE);
                        videoViewHolder.tv_duration.setVisibility(View.VISIBLE);

                        // A received_time that is not a whole number makes parseLong throw, ending
                        // this bind in the catch block before the time line and listeners are set.
                        if (!TextUtils.isEmpty(received_time)) {
                            DateUtil.translateDate(Long.parseLong(received_time), System.currentTimeMillis());
                        }

                        videoViewHolder.tv_time.setText(list.get(position).getTo_nickname() + "  " + list.get(position).getCreate_date());
                        if (!TextUtils.isEmpty(received_time)) {
                            Long.parseLong(received_time);
                        }

                        final String finalMedia_url = img;
                        // A tap opens the player with the item's id, nickname and media address,
                        // but only when an address was found.
                        videoViewHolder.cl_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(finalMedia_url)) {
                                    CollectMp4PlayActivity.startActivity(mContext, list.get(position).getId(), list.get(position).getTo_nickname(), finalMedia_url);
                                }
                            }
                        });


                        final VideoViewHolder finalVideoViewHolder = videoViewHolder;
                        // Same two-tap delete as the image row, with its own per-listener flag.
                        videoViewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                            boolean isCk;

                            @Override
                            public void onClick(View v) {
                                if (!isCk) {
                                    finalVideoViewHolder.tv_confirm_del.setVisibility(View.VISIBLE);
                                    isCk = true;
                                } else {
                                    if (deleteItemListener != null) {
                                        deleteItemListener.delItem(list.get(position).getId(), position);
                                    }
                                }

                            }
                        });
                    }
                    break;
                case LAYOUT_PRODUCT:
                    //商品
                    String imgUrl = "";
                    String des = "";
                    // Empty content skips the whole product binding, including the time line and
                    // both tap listeners.
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        // The picture and description are each set only when their key is present
                        // in the JSON.
                        if (jsonObject.has("img")) {
                            imgUrl = jsonObject.optString("img");
                            ImageLoaderManager.getInstance().displayGoods(imgUrl, productViewHolder.iv_photo);
                        }

                        if (jsonObject.has("des")) {
                            des = jsonObject.optString("des");
                            productViewHolder.tv_detail.setText(des);
                        }

                        if (jsonObject.has("url")) {
                            jsonObject.optString("url");
                        }
                        String create_date = list.get(position).getCreate_date();
                        if (!TextUtils.isEmpty(create_date)) {
                            DateUtil.translateDate(DateUtil.getStringToDate(create_date, "yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
                        }

                        productViewHolder.tv_time.setText(list.get(position).getTo_nickname() + "  " + list.get(position).getCreate_date());

                        // optString yields an empty string when product_id is absent, and in that
                        // case a tap does nothing.
                        final String product_id = jsonObject.optString("product_id");
                        productViewHolder.cl_product.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(product_id)) {
                                    Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                                    // Uri.encode escapes reserved characters so the id cannot
                                    // split the query; for example, an id of a&b becomes a%26b.
                                    String encodedProductId = Uri.encode(product_id);
                                    // The shop screen gets two addresses for the same product: one
                                    // carries the access_token read from cached preferences at tap
                                    // time, the other carries only the id.
                                    intent.putExtra("weburl", "http://shop.example/#/details?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + encodedProductId);
                                    intent.putExtra("weburl1", "http://shop.example/#/details?id=" + encodedProductId);
                                    mContext.startActivity(intent);
                                }


                            }
                        });

                        final ProductViewHolder finalProductViewHolder = productViewHolder;
                        // Same two-tap delete as the image and video rows, with its own
                        // per-listener flag.
                        productViewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                            boolean isCk;


                            @Override
                            public void onClick(View v) {


                                if (!isCk) {
                                    finalProductViewHolder.tv_confirm_del.setVisibility(View.VISIBLE);
                                    isCk = true;
                                } else {
                                    if (deleteItemListener != null) {
                                        deleteItemListener.delItem(list.get(position).getId(), position);
                                    }
                                }

                            }
                        });
                    }
                    break;
                // Address, file and link rows are inflated with cached views but receive no data
                // here.
                case LAYOUT_ADDRESS:
                    break;
                case LAYOUT_FILE:
                    break;
                case LAYOUT_LINK:
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (imageViewHolder != null) {
                imageViewHolder.iv_image.setImageDrawable(null);
                imageViewHolder.tv_time.setText("");
                imageViewHolder.cl_image.setOnClickListener(null);
                imageViewHolder.ll_del.setOnClickListener(null);
            }
            if (videoViewHolder != null) {
                videoViewHolder.img.setImageDrawable(null);
                videoViewHolder.tv_duration.setText("");
                videoViewHolder.tv_time.setText("");
                videoViewHolder.cl_video.setOnClickListener(null);
                videoViewHolder.ll_del.setOnClickListener(null);
            }
            if (productViewHolder != null) {
                productViewHolder.iv_photo.setImageDrawable(null);
                productViewHolder.tv_detail.setText("");
                productViewHolder.tv_time.setText("");
                productViewHolder.cl_product.setOnClickListener(null);
                productViewHolder.ll_del.setOnClickListener(null);
            }
        }

        return convertView;
    }


    /**
     * Holders cache the views found once per inflated layout, and getView stores one as the row
     * view's tag; this one keeps the chat list layout's RecyclerView.
     */
    class ChatListViewHolder {
        RecyclerView rv;
    }

    /**
     * Product row: the container tapped to open the shop page, the picture, description, time line
     * and the delete area with its confirm label.
     */
    class ProductViewHolder {
        ConstraintLayout cl_product;
        ImageView iv_photo;
        TextView tv_detail;
        TextView tv_time;
        LinearLayout ll_del;
        ImageView iv_del;
        TextView tv_confirm_del;
    }

    /**
     * Voice row views, filled at inflate time; getView writes no data to them.
     */
    class VoiceViewHolder {
        ImageView iv_photo;
        TextView tv_calculate_time;
        TextView tv_time;
    }

    /**
     * Video row: the tap container, square thumbnail, play icon, duration, time line and the
     * delete area with its confirm label.
     */
    class VideoViewHolder {
        ConstraintLayout cl_video;
        SquareImageView img;
        ImageView videoIcon;
        TextView tv_duration;
        TextView tv_time;
        LinearLayout ll_del;
        ImageView iv_del;
        TextView tv_confirm_del;
    }

    /**
     * Image row: the tap container, picture, time line and the delete area with its confirm label.
     */
    class ImageViewHolder {
        ConstraintLayout cl_image;
        ImageView iv_image;
        TextView tv_time;
        LinearLayout ll_del;
        ImageView iv_del;
        TextView tv_confirm_del;
    }

    /**
     * Address row views, filled at inflate time; getView writes no data to them.
     */
    class AddressViewHolder {
        ImageView iv_photo;
        TextView tv_address_name;
        TextView tv_address_detail;
        TextView tv_time;
    }

    /**
     * File row views, filled at inflate time; getView writes no data to them.
     */
    class FileViewHolder {
        ImageView iv_photo;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_time;
    }

    /**
     * Link row views, filled at inflate time; getView writes no data to them.
     */
    class LinkViewHolder {
        ImageView iv_link;
        TextView tv_detail;
        TextView tv_time;
    }

    /**
     * Receives the second tap on a row's delete area with the item's id and its list position;
     * removing the entry and refreshing the list are left to the implementer.
     */
    public interface OnDeleteItemListener {

        void delItem(String collectId, int position);
    }

    /**
     * Stays null until setOnDeleteItemListener is called; every use checks for null first.
     */
    private OnDeleteItemListener deleteItemListener;
    private int delCount = 0;

    /**
     * Replaces any earlier listener, and because rows read this field when tapped, rows bound
     * before the call use the new one too.
     */
    public void setOnDeleteItemListener(OnDeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

}
