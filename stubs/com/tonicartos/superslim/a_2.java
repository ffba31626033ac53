package com.tonicartos.superslim;

/**
 * Stand-in for SuperSLiM's GridSLM under the name the code calls: a is its id, given to b_2.c.
 */
public class a_2 {
    public static final int a = 2;
}
