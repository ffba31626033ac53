package android.support.v7.widget;

/**
 * Stand-in for RecyclerView.Adapter (v7 support library) under the name the code calls; the
 * members are in RecyclerView.Adapter.
 */
public abstract class cw<VH extends dw> extends RecyclerView.Adapter<VH> {
}
