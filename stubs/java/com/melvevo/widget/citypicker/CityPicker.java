// Stand-in for the maker's widget library (region picker), written for this project: only the members the app calls.
package com.melvevo.widget.citypicker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the national region codes of a province, city and district into a place name, from a
 * small table of a few provinces, cities and districts.
 */
public class CityPicker {

    private static final Map<String, String> NAMES = new HashMap<String, String>();

    static {
        String[][] table = {
                {"110000", "北京市"}, {"110100", "北京市"},
                {"110101", "东城区"}, {"110102", "西城区"}, {"110105", "朝阳区"}, {"110108", "海淀区"},
                {"310000", "上海市"}, {"310100", "上海市"},
                {"310101", "黄浦区"}, {"310104", "徐汇区"}, {"310105", "长宁区"}, {"310115", "浦东新区"},
                {"440000", "广东省"},
                {"440100", "广州市"}, {"440103", "荔湾区"}, {"440104", "越秀区"}, {"440106", "天河区"},
                {"440300", "深圳市"}, {"440303", "罗湖区"}, {"440304", "福田区"}, {"440305", "南山区"},
                {"330000", "浙江省"},
                {"330100", "杭州市"}, {"330102", "上城区"}, {"330106", "西湖区"}, {"330108", "滨江区"},
                {"320000", "江苏省"},
                {"320100", "南京市"}, {"320102", "玄武区"}, {"320104", "秦淮区"}, {"320106", "鼓楼区"},
                {"320500", "苏州市"}, {"320505", "虎丘区"}, {"320506", "吴中区"}, {"320508", "姑苏区"},
        };
        for (String[] row : table) {
            NAMES.put(row[0], row[1]);
        }
    }

    /** The table is built in; the context is not needed to read it. */
    public CityPicker(Context context) {
    }

    /**
     * The names of the codes found in the table, separated by spaces, for example "440000",
     * "440300", "440305" give "广东省 深圳市 南山区"; a city named like its province (Beijing,
     * Shanghai) is written once. Unknown codes are left out, so all unknown gives "".
     */
    public String getAddress(String provinceCode, String cityCode, String areaCode) {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (String code : new String[]{provinceCode, cityCode, areaCode}) {
            String name = code == null ? null : NAMES.get(code.trim());
            if (name == null || name.equals(last)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(name);
            last = name;
        }
        return sb.toString();
    }
}
