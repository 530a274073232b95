// Stands in for AMap search's PoiSearch (com.amap.api:search): no place service is reachable here, so each search answers as the SDK does offline (1804, no places) unless places were given with setPlaces.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static List<PoiItem> places;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** The places the place service knows (null: unreachable). */
    public static void setPlaces(List<PoiItem> known) {
        places = known;
    }

    /** Answers later on the main thread, as the SDK does: the page asked for of the places whose title holds the keyword. */
    public void searchPOIAsyn() {
        OnPoiSearchListener target = listener;
        if (target == null) return;
        if (places == null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(new PoiResult(query, new ArrayList<>(), 0), 1804));
            return;
        }
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem p : places) {
            if (query.keyword == null || p.getTitle().contains(query.keyword)) found.add(p);
        }
        int size = Math.max(query.pageSize, 1), from = Math.max(query.pageNum - 1, 0) * size;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        int pages = (found.size() + size - 1) / size;
        new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(new PoiResult(query, page, pages), 1000));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
