/*
 * ArrayAdapter that shows each Fruit as an image with its name, using the row layout passed to the
 * constructor.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.my.car.R;

import java.util.List;

/**
 * 适配器
 */

public class FruitAdapter extends ArrayAdapter{
    /**
     * The row layout id, kept so that getView can inflate the layout that was passed in.
     */
    private final int resourceId;
/**
 * @param resource：子项布局id
 * @param objects：实例数组
 */
public FruitAdapter(Context context,int resource,List<Fruit> objects){
        super(context,resource,objects);
        resourceId=resource;
        }
@Override
public View getView(int position,View convertView,ViewGroup parent){
        //获取当前项的Fruit实例
        Fruit fruit=(Fruit) getItem(position);
        //为每一个子项加载设置好的布局
        View view=LayoutInflater.from(getContext()).inflate(resourceId,null);
        ImageView fruitImage=(ImageView)view.findViewById(R.id.fruit_image);
        TextView fruitName=(TextView)view.findViewById(R.id.fruit_name);
        // getImageId must be a drawable resource id, because setImageResource resolves it from
        // resources.
        fruitImage.setImageResource(fruit.getImageId());
        fruitName.setText(fruit.getName());
        return view;
        }
}
