package fragments;

/** Injects the fields of {@link VideoFragment}. */
public interface VideoFragmentInjector {
    void inject(VideoFragment fragment);
}
