/*
 * Sorts lists in place by name using a Chinese-locale Collator. The raw sort accepts
 * station-entity bodies or plain strings. The two station helpers each sort a different station
 * type by station name with a typed comparator. Each sort method returns the same list it was
 * given.
 */
package cn.com.caldadex.wx.util;

import cn.com.caldadex.wx.bean.StationEntity;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationListResponse;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 比较list
 */
public class ComparatorList implements Comparator {

    /**
     * The branch is chosen by o1's runtime class alone and o2 is cast to the same type, so a list
     * mixing types throws ClassCastException. Elements of any other type compare as equal, and
     * because Collections.sort is stable they keep their order.
     */
    public int compare(Object o1, Object o2) {

        int result = 0;

        // The nested class is matched by its binary name, with '$' between each enclosing and
        // nested class.
        if (o1.getClass().getName().equals("cn.com.caldadex.wx.bean.StationEntity$ResultBean$StationInfoResponseBody")) {

            String str1 = ((StationEntity.ResultBean.StationInfoResponseBody) o1).getStationName();
            String str2 = ((StationEntity.ResultBean.StationInfoResponseBody) o2).getStationName();
            // A Collator is fetched on every comparison; the Chinese locale decides the order of
            // the names.
            result = Collator.getInstance(java.util.Locale.CHINESE).compare(str1, str2);

            return result;
        } else if (o1.getClass().getName().equals("java.lang.String")) {
            String str1 = o1.toString();
            String str2 = o2.toString();
            result = Collator.getInstance(java.util.Locale.CHINESE).compare(str1, str2);

            return result;
        } else {
            return 0;
        }
    }

    /**
     * Sorts the given list itself; the return value is the same object.
     */
    public static List sort(List strList) {
        Comparator comp = new ComparatorList();
        Collections.sort(strList, comp);

        return strList;
    }

    public static List sortStationList(List<StationListResponse.LineInfo.StationInfo> stationList) {
        Comparator<StationListResponse.LineInfo.StationInfo> comp = new StationComparator();
        Collections.sort(stationList, comp);
        return stationList;
    }

    public static List sortStationListFz(List<StationInfo> stationList) {
        Comparator<StationInfo> comp = new StationComparatorFz();
        Collections.sort(stationList, comp);
        return stationList;
    }

    public static class StationComparator implements Comparator<StationListResponse.LineInfo.StationInfo> {

        @Override
        public int compare(StationListResponse.LineInfo.StationInfo lhs, StationListResponse.LineInfo.StationInfo rhs) {

            String str1 = lhs.getStation_name();
            String str2 = rhs.getStation_name();
            int result = Collator.getInstance(java.util.Locale.CHINESE).compare(str1, str2);

            return result;
        }
    }

    public static class StationComparatorFz implements Comparator<StationInfo> {

        @Override
        public int compare(StationInfo lhs, StationInfo rhs) {

            String str1 = lhs.getStation_name();
            String str2 = rhs.getStation_name();
            int result = Collator.getInstance(java.util.Locale.CHINESE).compare(str1, str2);

            return result;
        }
    }

}
