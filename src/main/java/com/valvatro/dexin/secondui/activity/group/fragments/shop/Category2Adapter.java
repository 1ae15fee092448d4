/*
 * Shows second-level shop categories as rows, each with a title and a nested three-column grid of
 * its third-level children. The list is handed in at construction and swapped whole by refresh,
 * which redraws every row, and getItemCount treats a null list as empty. Each bind builds a fresh
 * Category3Adapter for that row's children and attaches it to the row's inner RecyclerView, so a
 * row's grid always follows its current position.
 */
package com.valvatro.dexin.secondui.activity.group.fragments.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;

import java.util.List;

public class Category2Adapter extends RecyclerView.Adapter<Category2Adapter.ViewHolder> {
    /**
     * One spacing decoration instance is shared by the inner grid of every row.
     */
    private RecyclerView.ItemDecoration itemDecoration=new SpaceItemDecoration(8,8);
    private List<ProductCategoryBean.DataBean.ChildBeanX> mDatas;
    private OnItemClickLinsener onItemClickLinsener;
    private Context context;
    private  String times;
    public Category2Adapter(List<ProductCategoryBean.DataBean.ChildBeanX> mDatas,Context context){
        this.mDatas=mDatas;
        this.context=context;
    }
    /**
     * Replaces the list reference rather than copying it, then rebinds all rows; passing null
     * leaves the adapter with zero rows.
     */
    public void refresh(List<ProductCategoryBean.DataBean.ChildBeanX> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view=LayoutInflater.from(context).inflate(R.layout.item_category2,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position){
        holder.tv.setText(mDatas.get(position).getName());
        // A new child adapter on each bind keeps a recycled row from showing the grid of the
        // position it held before.
        Category3Adapter category3Adapter=new Category3Adapter(mDatas.get(position).getChild());
        category3Adapter.bindToRecyclerView(holder.category2Rv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickLinsener!=null){
                }
            }
        });
    }



    @Override
    public int getItemCount(){
        return mDatas==null?0:mDatas.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv;
        private RecyclerView category2Rv;
        public ViewHolder(View view){
            super(view);
            tv=view.findViewById(R.id.tv_text);
            category2Rv=view.findViewById(R.id.category2_recyclerview);
            // The layout manager and spacing are set once per holder, not on each bind, because
            // the holder is reused across positions.
            category2Rv.setLayoutManager(new GridLayoutManager(context,3));

            // Removing before adding keeps the shared decoration from being attached twice to the
            // same inner list.
            category2Rv.removeItemDecoration(itemDecoration);
            category2Rv.addItemDecoration(itemDecoration);
        }
    }
    interface OnItemClickLinsener{
        void onItemClick(int position);
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }
}
