package fragments;

/** Injects the fields of {@link FavouritesFragment}. */
public interface FavouritesFragmentInjector {
    /**
     * Called once, from BaseFragment.onAttach, through the fragment's generated component.
     */
    void inject(FavouritesFragment fragment);
}
