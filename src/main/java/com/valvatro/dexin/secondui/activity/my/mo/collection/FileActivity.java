/*
 * Shows a vertical list of file-collection entries built entirely inside the activity. ini fills
 * list2 with twenty sample items whose type cycles through seven file kinds. A multi-type adapter
 * then renders every kind with one shared row layout and picks only the icon by type.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件 收藏
 */
public class FileActivity extends BaseActivity {
    private RecyclerView ids_file;
    /**
     * The adapter is built on this same list object, so ini has to fill it first; because the
     * adapter is created afterwards, no change notification is needed.
     */
    List<MultipleItem>list2=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        setHeadVisibility(View.VISIBLE);
        setTitle("文件",false);
        initView();
    }

    private void initView() {
        ids_file=findViewById(R.id.ids_file);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ids_file.setLayoutManager(layoutManager);
        ids_file.addItemDecoration(new SpaceItemDecoration(0, 10));
        // Runs before the adapter exists, so the adapter starts with all twenty items.
        ini();
        MultipleItemQuickAdapter adapter=new MultipleItemQuickAdapter(list2);
        ids_file.setAdapter(adapter);
    }

    /**
     * Clears first so that calling it again does not duplicate rows. Then i%7 picks the kind:
     * remainders 1 to 6 map to WORD, EXCEL, PPT, ZIP, RAR and TXT, and remainder 0 goes to the
     * default PDF case. Over i from 0 to 19 this gives PDF at 0, 7 and 14, TXT only at 6 and 13,
     * and three items for each other kind. For example, i=13 gives 13%7=6, which is TXT.
     */
    public  void ini(){
        list2.clear();
        for(int i=0;i<20;i++) {
            MultipleItem item=new MultipleItem();
            switch (i%7){
                case 1:
                    item.setItemType(MultipleItem.WORD);
                    item.setName("新建Microsoft Word文档");
                    item.setFileSize("Docx 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                case 2:
                    item.setItemType(MultipleItem.EXCEL);
                    item.setName("新建Microsoft EXCEl文档");
                    item.setFileSize("XLSL 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                case 3:
                    item.setItemType(MultipleItem.PPT);
                    item.setName("PPT文档");
                    item.setFileSize("ppt 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                case 4:
                    item.setItemType(MultipleItem.ZIP);
                    item.setName("ZIP 文档");
                    item.setFileSize("zip 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                case 5:
                    item.setItemType(MultipleItem.RAR);
                    item.setName("RAR 文档");
                    item.setFileSize("rar 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                case 6:
                    item.setItemType(MultipleItem.TXT);
                    item.setName("Txt文档");
                    item.setFileSize("txt 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
                // Covers remainder 0 only, since 1 to 6 each have a case above.
                default:
                    item.setItemType(MultipleItem.PDF);
                    item.setName("PDF 文档");
                    item.setFileSize("pdf 14kb");
                    item.setOuthor("小明\u30002018/12/28");
                    break;
            }
            list2.add(item);

        }
    }
    /**
     * Row model: getItemType is what BaseMultiItemQuickAdapter uses to pick a layout, so these
     * seven constants must match both the addItemType registrations and the icon switch in
     * convert.
     */
    class MultipleItem implements MultiItemEntity {
        public static final int  WORD= 1;
        public static final int  EXCEL= 2;
        public static final int  PPT= 3;
        public static final int  ZIP= 4;
        public static final int  RAR= 5;
        public static final int  TXT= 6;
        public static final int  PDF= 7;
        /**
         * Public as well as settable, and read back through the getters in convert.
         */
        public int itemType;
        public String name;
        public String fileSize;
        public String outhor;
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setOuthor(String outhor) {
            this.outhor = outhor;
        }

        /**
         * The multi-item adapter reads this value per row to choose the view type registered for
         * it.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getName() {
            return name;
        }

        public String getOuthor() {
            return outhor;
        }
    }




    /**
     * Binds every row from the same three text fields and chooses only the logo by view type.
     */
    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

        /**
         * Each of the seven types is registered to the same item_file layout, so rows differ only
         * in what convert binds into them.
         */
        public MultipleItemQuickAdapter(List data) {
            super(data);
            addItemType(MultipleItem.WORD, R.layout.item_file);
            addItemType(MultipleItem.EXCEL, R.layout.item_file);
            addItemType(MultipleItem.PPT, R.layout.item_file);
            addItemType(MultipleItem.ZIP, R.layout.item_file);
            addItemType(MultipleItem.RAR, R.layout.item_file);
            addItemType(MultipleItem.TXT, R.layout.item_file);
            addItemType(MultipleItem.PDF, R.layout.item_file);
        }
        /**
         * Sets the name, size and author-time texts first, then the icon. The view type equals the
         * item type registered in the constructor, so each constant selects its own drawable.
         */
        @Override
        protected void convert(BaseViewHolder holder, MultipleItem item) {
            holder.setText( R.id.ids_filename,item.getName());
            holder.setText(R.id.ids_file_size, item.getFileSize());
            holder.setText(R.id.ids_person_time, item.getOuthor());
            // A type outside the seven cases would leave the logo as the layout or a recycled row
            // left it.
            switch (holder.getItemViewType()){
                case MultipleItem.WORD:
                    holder.setImageResource(R.id.ids_logo,R.drawable.word_file);
                    break;
                case MultipleItem.EXCEL:
                    holder.setImageResource(R.id.ids_logo,R.drawable.excel_file);
                    break;
                case MultipleItem.PPT:
                    holder.setImageResource(R.id.ids_logo,R.drawable.ppt_file);
                    break;
                case MultipleItem.ZIP:
                    holder.setImageResource(R.id.ids_logo,R.drawable.zip_file);
                    break;
                case MultipleItem.RAR:
                    holder.setImageResource(R.id.ids_logo,R.drawable.rar_file);
                    break;
                case MultipleItem.TXT:
                    holder.setImageResource(R.id.ids_logo,R.drawable.txt_file);
                    break;
                case MultipleItem.PDF:
                    holder.setImageResource(R.id.ids_logo,R.drawable.pdf_file);
                    break;
            }
        }
    }
}
