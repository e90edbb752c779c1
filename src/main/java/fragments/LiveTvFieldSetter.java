package fragments;

/** Injector for {@link LiveTvFragment}: the same fields as every catalogue tab. */
public final class LiveTvFieldSetter extends RadioFieldSetter {
}
