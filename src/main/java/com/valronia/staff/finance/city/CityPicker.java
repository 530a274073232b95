/*
 * Turns a CityAllData into three index-aligned lists on an IO thread, then feeds them to a
 * three-column picker popup from the com.a.a library. The lists hold provinces, cities per
 * province and areas per city. The picker's callback maps the three chosen indices back through
 * the same lists to fill a LocationInfo for the listener. loadData must finish before show,
 * because show only displays a wait toast until the main-thread observer sets loaded. The lists
 * are written on the IO thread and read by the picker and its callback.
 */
package com.valronia.staff.finance.city;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.d.e;
import com.valronia.core.R;
import com.valronia.core.bean.LocationInfo;
import com.valronia.core.toast.ToastUtils;
import com.valronia.core.utils.CollectionUtils;
import com.valronia.staff.finance.bean.AreaDic;
import com.valronia.staff.finance.bean.CityAllData;
import com.valronia.staff.finance.bean.CityDicDTO;
import com.valronia.staff.finance.bean.ProvinceDasta;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CityPicker {

    /**
     * Replaced by data.getAreaMap() in loadData, and position i here is province i in both other
     * lists.
     */
    private ArrayList<ProvinceDasta> provinces = new ArrayList<>();
    /**
     * Entry i holds province i's cities in the order of its getCityDicDTOList.
     */
    private ArrayList<ArrayList<CityDicDTO>> cityLists = new ArrayList<>();
    /**
     * Entry [i][j] holds the areas of city j in province i. A city with no areas gets one
     * placeholder AreaDic, so every city has at least one entry.
     */
    private ArrayList<ArrayList<ArrayList<AreaDic>>> areaLists = new ArrayList<>();

    private Context context;
    private OnCitySelectListener listener;

    /**
     * Set to true only on the main thread after the background build emits true. An error leaves
     * it false.
     */
    private boolean loaded = false;

    public CityPicker(Context context, OnCitySelectListener listener) {
        this.context = context;
        this.listener =listener;
    }

    public void show(ViewGroup root){
        if (loaded){
            // The three ints from the picker are used as province, city and area indexes into the
            // three lists.
            com.a.a.b.a builder = new com.a.a.b.a(context, new e() {
                @Override
                public void a(int i, int i2, int i3, View view) {
                    if (listener != null) {
                        LocationInfo info = new LocationInfo();
                        // For example, i=1, i2=0, i3=2 takes the third area of the first city of
                        // the second province. If a city has no areas, the id and name come from
                        // the placeholder AreaDic.
                        info.setAreaId(areaLists.get(i).get(i2).get(i3).getAreaId());
                        info.setAreaName(areaLists.get(i).get(i2).get(i3).getAreaName());
                        info.setCityId(cityLists.get(i).get(i2).getCityId());
                        info.setCityName(cityLists.get(i).get(i2).getCityName());
                        info.setProvinceId(provinces.get(i).getProvinceId());
                        info.setProvinceName(provinces.get(i).getProvinceName());
                        listener.onCitySelected(info);
                    }
                }
            });

            com.a.a.f.b pop = builder.a(context.getResources().getString(R.string.city_select))
                    .a(R.drawable.shape_pop_bg)
                    .a(2.2f)
                    .c(context.getResources().getColor(R.color.color_FFCACACA))
                    .d(Color.BLACK)
                    .b(20)
                    .a(root)
                    .a();
            // The three lists are passed together, so their indexes must stay aligned for the
            // callback lookups to match the rows shown.
            pop.a(provinces, cityLists, areaLists);
            pop.d();
        } else {
            // Shown when loadData has not yet emitted or has failed.
            ToastUtils.showLong(R.string.please_wait);
        }
    }

    /**
     * Runs the build on Schedulers.io() and handles the result on the Android main thread, so the
     * caller returns at once and loaded flips later.
     */
    public void loadData(CityAllData data){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // If the area map is null or empty, nothing is built, but true is still emitted.
                // The picker is then marked loaded with empty lists.
                provinces = data.getAreaMap();
                if (CollectionUtils.isNotEmpty(provinces)){
                    for (int i = 0; i < provinces.size(); i++) {
                        //省对应城市列表
                        ArrayList<CityDicDTO> cityList = new ArrayList<>();
                        //省对应城市对应区列表
                        ArrayList<ArrayList<AreaDic>> areas = new ArrayList<>();
                        //城市列表
                        ArrayList<CityDicDTO> cityDicDTOList = provinces.get(i).getCityDicDTOList();
                        // A province without cities still adds an empty city list and an empty
                        // area list below, which keeps index i aligned across all three lists.
                        if (CollectionUtils.isNotEmpty(cityDicDTOList)){
                            for (int j = 0; j < cityDicDTOList.size(); j++) {
                                //添加当前省对应城市
                                cityList.add(cityDicDTOList.get(j));
                                //区对应城市区列表
                                ArrayList<AreaDic> area = new ArrayList<>();
                                //区域列表
                                ArrayList<AreaDic> dics = cityDicDTOList.get(j).getAreaDicList();
                                if (CollectionUtils.isNotEmpty(dics)){
                                    area.addAll(dics);
                                } else{
                                    // Placeholder so the third picker column always has at least
                                    // one row for this city.
                                    area.add(new AreaDic());
                                }
                                //添加当前城市对应的地区
                                areas.add(area);
                            }
                        }
                        //添加当前省对应城市
                        cityLists.add(cityList);

                        //添加当前省对应城市下辖地区
                        areaLists.add(areas);
                    }
                }
                // Observable.create routes any exception thrown before this point to onError, so
                // loaded stays false.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {

                onLoaded((Boolean) value);
            }

            public void onLoaded(Boolean value) {
                if (value == true) {
                    loaded = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // show keeps displaying the wait toast until a later loadData succeeds.
                loaded = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Receives a LocationInfo holding the province, city and area ids and names picked in the
     * popup.
     */
    public interface OnCitySelectListener{

        void onCitySelected(LocationInfo locationInfo);

    }
}
