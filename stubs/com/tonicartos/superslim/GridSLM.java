package com.tonicartos.superslim;

/**
 * Stand-in for SuperSLiM's GridSLM: ID is its id, given to LayoutManager.LayoutParams.setSlm.
 */
public class GridSLM {
    public static final int ID = 2;
}
