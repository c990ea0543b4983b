package net.duohuo.magappx.common.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** The app's home tabs as the site configured them. */
public class TabConfig {
    static final TabConfig instance = new TabConfig();
    final List<TabBean> tabs = new ArrayList<>();

    public static TabConfig getInstance() {
        return instance;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    /** A home tab; navi_middle 1: its title bar shows the title in the middle. */
    @Data
    public static class TabBean {
        String name;
        String link;
        int navi_middle;
    }
}
