package di

import com.google.gson.Gson

object ProvideGsonFactory {
    /**
     * Every call returns a new Gson with default settings; no type adapters are registered.
     */
    @JvmStatic
    fun provideGson(): Gson = Gson()
}
