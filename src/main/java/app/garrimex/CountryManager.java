/*
 * Caches the country list, the current country code, the selected country and a name-to-local-name
 * map in one shared instance. Each getter loads its value lazily from UserManager's country info
 * or from a string-array resource when the cached value is null or empty. loadCountryList depends
 * on the name map and keeps only countries that have a local name. findSelectedCountry then
 * matches the current code against that filtered list. reset drops every cache so the next getter
 * reloads from the current country info.
 */
package app.garrimex;

import android.text.TextUtils;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountry;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountryInfoMd;

import app.util.AppUtils;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国家
 */
public final class CountryManager {

    /**
     * Starts as an empty string but reset sets it to null; getCountryCode treats both as unset
     * through TextUtils.isEmpty.
     */
    public String countryCode = "";
    public WhiCountry selectedCountry = null;
    public List<WhiCountry> countryList = null;
    public HashMap<String, String> countryNameMap = null; //name => localName

    public CountryManager() {

    }

    public static CountryManager getInstance() {

        return InstanceHolder.getInstance();
    }

    public WhiCountry getSelectedCountry() {
        return selectedCountry == null ? findSelectedCountry() : selectedCountry;
    }

    public String getCountryCode() {
        return TextUtils.isEmpty(countryCode) ? loadCountryCodeFromConfig() : countryCode;
    }

    /**
     * Locks on this instance; an empty filtered list counts as unset, so if no country survives
     * the filter every call rebuilds the list.
     */
    public synchronized List<WhiCountry> getCountryList() {
        return AppUtils.isEmpty(countryList) ? loadCountryList() : countryList;
    }

    public final HashMap<String, String> getCountryNameMap() {
        return countryNameMap == null || countryNameMap.isEmpty() ? loadNameMap() : countryNameMap;
    }

    /**
     * Also overwrites countryCode from the same country info. Example: a raw list of A, B and C,
     * with local names only for A and C, yields [A, C]. The WhiCountry objects are the same ones
     * the country info holds, with their local names set in place.
     */
    public final List<WhiCountry> loadCountryList() {
        final HashMap<String, String> nameMap = getCountryNameMap();
        // 过滤国家列表，只留下 nameMap 中有本地名称的国家
        WhiCountryInfoMd countryInfo = UserManager.getInstance().getCountryInfo();
        List<WhiCountry> rawList = countryInfo.getCountries();
        countryCode = countryInfo.getCountry();

        countryList = new ArrayList<>();
        for (int i = 0, len = rawList.size(); i < len; i++) {
            WhiCountry country = rawList.get(i);
            String localName = nameMap.get(country.getName());
            if (!TextUtils.isEmpty(localName)) {
                country.setLocalName(localName);

                countryList.add(country);
            }
        }

        return countryList;
    }

    public final HashMap<String, String> loadNameMap() {
        countryNameMap = new HashMap<>();
        String[] entries = WehiApplication.appContext.getResources().getStringArray(R.array.c);
        for (int i = 0; i < entries.length; i++) {
            // Each resource entry must hold a "#": the part before it is the name key and the part
            // after is the local name. An entry without "#" throws ArrayIndexOutOfBoundsException,
            // and when a name repeats, the later entry wins.
            String[] pair = entries[i].split("#");
            countryNameMap.put(pair[0], pair[1]);
        }

        return countryNameMap;
    }

    /**
     * Compares each country's getName() with the code. When nothing matches, it selects index 0,
     * so an empty list throws IndexOutOfBoundsException.
     */
    public final WhiCountry findSelectedCountry() {
        final List<WhiCountry> countries = getCountryList();
        final String countryCode = getCountryCode();
        // 找不到时使用第一个国家
        int index = 0;
        for (int i = 0; i < countries.size(); i++) {
            WhiCountry country = countries.get(i);
            if (country.getName().equals(countryCode)) {
                index = i;
                break;
            }
        }

        selectedCountry = countries.get(index);
        return selectedCountry;
    }

    public final String loadCountryCodeFromConfig() {
        return UserManager.getInstance().getCountryInfo().getCountry();
    }

    public void reset() {
        countryCode = null;
        selectedCountry = null;
        countryList = null;
        countryNameMap = null;
    }

    /**
     * The holder's static field is created once, when the class is first used, under the JVM's
     * class-initialisation lock.
     */
    public static class InstanceHolder {
        public static final CountryManager INSTANCE = new CountryManager();

        public static CountryManager getInstance() {
            return INSTANCE;
        }
    }
}
