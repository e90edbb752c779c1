package fragments;

/** Injects the fields of {@link LiveTvFragment}. */
public interface LiveTvFragmentInjector {
    /**
     * Called once, from BaseFragment.onAttach, through the fragment's generated component.
     */
    void inject(LiveTvFragment fragment);
}
