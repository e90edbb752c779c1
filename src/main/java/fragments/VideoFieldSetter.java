package fragments;

/** Injector for {@link VideoFragment}: the same fields as every catalogue tab. */
public final class VideoFieldSetter extends RadioFieldSetter {
}
