package fragments;

/** Injects the fields of {@link RadioFragment}. */
public interface RadioFragmentInjector {
    /**
     * Called once, from BaseFragment.onAttach, through the fragment's generated component.
     */
    void inject(RadioFragment fragment);
}
