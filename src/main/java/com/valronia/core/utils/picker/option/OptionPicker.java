/*
 * Shows a single-wheel option picker, fed either from a caller's string list or from one of three
 * string-array resources chosen by a type code, and reports the chosen entry to an
 * OptionSelectedListener. Each show method builds a new picker into the shared pickerView field
 * with a selection callback and a custom layout, loads the items as WheelMessage objects, then
 * displays it. The layout callback fills the title from a string resource, sets the wheel to five
 * visible rows and wires the confirm button, whose handler reads pickerView at click time and so
 * acts on the most recently built picker.
 */
package com.valronia.core.utils.picker.option;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.d.e;
import com.a.a.f.b;
import com.contrarywind.view.WheelView;
import com.valronia.core.R;
import com.valronia.core.bean.WheelMessage;
import com.valronia.core.utils.CollectionUtils;

import java.util.ArrayList;

public class OptionPicker {
    private Context context;
    private OptionSelectedListener listener;
    /**
     * Replaced on every show call; the confirm handlers in both show methods read this field
     * rather than a local.
     */
    private b<WheelMessage> pickerView;

    /**
     * listener may be null, in which case selections are dropped.
     */
    public OptionPicker(Context context,OptionSelectedListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void showListPicker(final int titleRes, final ArrayList<String> items, ViewGroup vg){
        // 条件选择器
        pickerView = new com.a.a.b.a(context, new e() {
                @Override
                public void a(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = toItems(items).get(options1).getPickerViewText();
                    if (listener!=null){
                        listener.onOptionSelected(-1,tx,options1);
                    }
                }
            }).a(R.layout.pickerview_cus_wheel, new com.a.a.d.a() {
                @Override
                public void a(View v) {
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    tv_title.setText(context.getResources().getText(titleRes));
                    final WheelView options1 = (WheelView) v.findViewById(R.id.options1);
                    options1.setItemsVisible(5);
                    TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickerView.k();
                            pickerView.f();
                        }
                    });
                }
            }).c(0).e(1).d(Color.BLACK).b(20).a(vg).a();
        // An empty or null list gives an empty wheel, since toItems then returns an empty list.
        pickerView.a(toItems(items));
        pickerView.d();
    }

    public void showTypePicker(final int titleRes, final int type, ViewGroup vg){
        // 条件选择器
        pickerView = new com.a.a.b.a(context, new e() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = loadItems(type).get(options1).getPickerViewText();
                    if (listener!=null){
                        listener.onOptionSelected(type,tx,options1);
                    }
                }
            }).a(R.layout.pickerview_cus_wheel, new com.a.a.d.a() {
                @Override
                public void a(View v) {
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    tv_title.setText(context.getResources().getText(titleRes));
                    final WheelView options1 = (WheelView) v.findViewById(R.id.options1);
                    options1.setItemsVisible(5);
                    TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickerView.k();
                            pickerView.f();
                        }
                    });
                }
            }).c(0).e(0).d(Color.BLACK).b(25).a(vg).a();
        pickerView.a(loadItems(type));
        pickerView.d();
    }

    /**
     * 填充数据
     */
    private ArrayList<WheelMessage> loadItems(int type){
        ArrayList<WheelMessage> itemList = new ArrayList<>();
        itemList.clear();
        String[] array = null;
        // Type 1 reads R.array.sex, 2 reads R.array.driving and 3 reads R.array.oil; any other
        // code leaves array null and returns an empty list.
        switch (type){
            case 1:
                array = context.getResources().getStringArray(R.array.sex);
                break;
            case 2:
                array = context.getResources().getStringArray(R.array.driving);
                break;
            case 3:
                array = context.getResources().getStringArray(R.array.oil);
                break;
        }
        if (array!=null){
            for (String val : array) {
                itemList.add(new WheelMessage(val));
            }
        }
        return itemList;
    }

    /**
     * 字符串列表转换为选项
     */
    private ArrayList<WheelMessage> toItems(ArrayList<String> items){
        ArrayList<WheelMessage> itemList = new ArrayList<>();
        itemList.clear();
        // Null or empty input, as judged by CollectionUtils.isNotEmpty, yields an empty list
        // rather than null.
        if (CollectionUtils.isNotEmpty(items)){
            for (String val : items) {
                itemList.add(new WheelMessage(val));
            }
        }
        return itemList;
    }



    /**
     * type is -1 from showListPicker and the caller's type code from showTypePicker; position is
     * the index within the shown items.
     */
    public interface OptionSelectedListener{
        void onOptionSelected(int type,String item,int position);
    }
}
