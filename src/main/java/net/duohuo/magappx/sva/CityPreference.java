/*
 * Three city strings kept in the Preference store and written by commit. An empty string means not
 * set, which the fragment tests with TextUtils.isEmpty.
 */
package net.duohuo.magappx.sva;

import android.annotation.SuppressLint;

import net.duohuo.core.util.Preference;

@SuppressLint("ParcelCreator")
public class CityPreference extends Preference{
    public String selectCity = "";
    public String locationCity = "";
    public String selectCityId = "";
}
