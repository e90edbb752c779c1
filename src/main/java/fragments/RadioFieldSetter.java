package fragments;

import ui.adapter.MultiTypeAdapter;

/** Injector for a catalogue tab ({@link TypeFragment}): the shared fields and its adapter. */
public class RadioFieldSetter extends FavouritesFieldSetter {

    /**
     * Filled by injection before onViewCreated sets the adapter's items and callbacks.
     */
    public static void setAdapter(TypeFragment fragment, MultiTypeAdapter adapter) {
        fragment.adapter = adapter;
    }
}
