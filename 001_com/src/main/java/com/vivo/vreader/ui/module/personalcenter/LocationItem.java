package com.vivo.vreader.ui.module.personalcenter;

/** A row of the location pickers: a province (with its cities as a JSON array string) or a city. */
public class LocationItem {
    public String name;
    public String cities;
}
