package androidx.lifecycle.viewmodel.ktx;

public final class R {

    /**
     * Resource identifiers for the `id` resource type in package `androidx.lifecycle.viewmodel.ktx`.
     */
    public static final class id {

        /**
         * The R.id.view_tree_view_model_store_owner resource value `androidx.lifecycle.viewmodel.ktx:id/view_tree_view_model_store_owner`.
         */
        public static final int view_tree_view_model_store_owner = 2131363231;

        private id() {}
    }

    private R() {}
}
