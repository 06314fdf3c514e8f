package androidx.lifecycle.ktx;

public final class R {

    /**
     * Resource identifiers for the `id` resource type in package `androidx.lifecycle.ktx`.
     */
    public static final class id {

        /**
         * The R.id.view_tree_lifecycle_owner resource value `androidx.lifecycle.ktx:id/view_tree_lifecycle_owner`.
         */
        public static final int view_tree_lifecycle_owner = 2131363229;

        private id() {}
    }

    private R() {}
}
