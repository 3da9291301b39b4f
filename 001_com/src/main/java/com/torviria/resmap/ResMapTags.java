package com.torviria.resmap;

/** View tag keys of the resource mapping (view id resources). */
public final class ResMapTags {
    public static final int tag_origin_res_map_parser = 2114586839;
    public static final int tag_origin_res_map_view_attrs = 2114586840;
}
