/*
 * Wires the app's object graph by hand. The application component holds seven lazily built
 * singletons; nested components for services, the activity-retained scope, activities, fragments
 * and view models reach them through a reference back to it. BaseApplication builds it through
 * AppComponentBuilder. Builders from retainedComponentBuilder() lead on to activity, fragment and
 * view-model components, and each is built with the parent objects it needs. Injection methods set
 * fields through static setter helpers. They read singletons from the application's providers and
 * create a new AdManager, MultiTypeAdapter or ChannelDao on each call. initialize() fills the
 * providers during construction.
 */
package com.android.wopl.core;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.android.wopl.HDPlayer;
import com.android.wopl.HDPlayerFieldSetter;
import com.android.wopl.Main;
import com.android.wopl.MainFieldSetter;
import com.android.wopl.MainP;
import com.android.wopl.PrefsFieldSetter;
import com.android.wopl.Settings;
import com.android.wopl.Splash;
import com.android.wopl.SplashFieldInjector;
import com.android.wopl.data.db.AppDB;
import com.android.wopl.gcm.MessagingService;
import com.android.wopl.gcm.MessagingServiceFieldSetter;
import com.android.wopl.ui.CategoryActivity;
import com.android.wopl.ui.CountryActivity;
import com.android.wopl.ui.SearchActivity;
import com.android.wopl.ui.UpdateActivity;
import com.android.wopl.ui.main.MainViewModel;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

import adapter.MainViewModelKey;
import ui.adapter.MultiTypeAdapter;

import base.BaseActivityFieldSetter;
import base.BaseFragmentFieldSetter;

import di.ProvideChannelDaoFactory;
import di.ProvideDatabaseFactory;
import di.ProvideGsonFactory;
import di.ProvideTrackerFactory;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import util.PlayerUtil;
import app.ads.AdManager;
import helpers.PrefsUtil;
import app.ads.RemoteConfigHelper;
import app.ads.VolleyRequestHelper;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dao.ChannelDao;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;

public final class DaggerAppComponent extends ApplicationInjectorBase {

    // ==================== FIELDS ====================
    private final DaggerAppComponent self = this;
    /**
     * Each provider field is a DoubleCheck around a SwitchingProvider. The first get() builds the
     * object, and every later call returns that same instance for this component's lifetime.
     */
    private Provider<Tracker> trackerProvider;
    private Provider<Gson> gsonProvider;
    /**
     * Read by almost every injection method, so PrefsUtil and its Gson dependency are usually
     * among the first singletons built.
     */
    private Provider<PrefsUtil> prefsProvider;
    private Provider<RemoteConfigHelper> remoteConfigProvider;
    private Provider<VolleyRequestHelper> volleyHelperProvider;
    /**
     * PlayerUtil has the most dependencies here; its first get() can build RemoteConfigHelper,
     * PrefsUtil, VolleyRequestHelper and Gson as well.
     */
    private Provider<PlayerUtil> playerUtilProvider;
    /**
     * Only provideChannelDao() and SwitchingProvider id 6 use this; every ChannelDao comes from
     * this one AppDB.
     */
    private Provider<AppDB> appDbProvider;
    /**
     * Source of the application Context passed to every singleton that takes one.
     */
    private final ApplicationContextModule appModule;

    // ==================== BUILDER ====================
    public static AppComponentBuilder builder() {
        // Each call returns a new builder; setApplicationModule must be called on it before
        // build().
        return new AppComponentBuilder();
    }

    private DaggerAppComponent(ApplicationContextModule appModule) {
        this.appModule = appModule;
        // Providers are assigned here in the constructor, so no builder or injection method can
        // reach a null provider.
        initialize(appModule);
    }

    // ==================== INTERFACE METHODS ====================
    @Override
    public void injectApp(HDApp app) {
        // HDApp has no injected members.
    }

    @Override
    public com.android.wopl.core.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new builder on each call; each retained component built from it shares this
        // component's singletons.
        return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public com.android.wopl.core.ServiceComponentBuilder serviceComponentBuilder() {
        // New builder per call; the service component it builds reads every field value from this
        // component's providers.
        return new ServiceComponentBuilder(self);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // Returns an empty immutable set, so this component contributes no value for the fragment
        // getContext fix flag.
        return ImmutableSet.of();
    }

    // ==================== INITIALIZATION ====================
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule appModule) {
        // Each id selects a case in SwitchingProvider.get(): 0 PrefsUtil, 1 Gson, 2
        // RemoteConfigHelper, 3 Tracker, 4 VolleyRequestHelper, 5 PlayerUtil, 6 AppDB. The order
        // of these lines does not matter, because DoubleCheck.provider calls nothing until get().
        // All seven fields are set before any get() can run; only the id-to-case mapping must stay
        // consistent.
        this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 1));
        this.prefsProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 0));
        this.remoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 2));
        this.trackerProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 3));
        this.volleyHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 4));
        this.playerUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 5));
        this.appDbProvider = DoubleCheck.provider(new SwitchingProvider<>(this, 6));
    }

    /**
     * A new ChannelDao is asked for on every call, with no caching. Only the AppDB beneath it
     * is a singleton.
     */
    private ChannelDao provideChannelDao() {
        return ProvideChannelDaoFactory.provideChannelDao(appDbProvider.get());
    }

    // ==================== SWITCHING PROVIDER ====================
    private static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Back-reference used to read appModule and the other singleton providers while building.
         */
        private final DaggerAppComponent component;
        /**
         * Picks the object that get() builds; only ids 0 to 6 have a case.
         */
        private final int id;

        SwitchingProvider(DaggerAppComponent component, int id) {
            this.component = component;
            this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // Every call constructs a new object. Caching comes only from the DoubleCheck wrapped
            // around this provider in initialize().
            switch (id) {
                case 0:
                    // PrefsUtil needs Gson, so the first request for prefs also builds the Gson
                    // singleton through id 1.
                    return (T) new PrefsUtil(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.gsonProvider.get());
                case 1:
                    return (T) ProvideGsonFactory.provideGson();
                case 2:
                    // Also depends on Gson; the Gson instance is shared with PrefsUtil and
                    // VolleyRequestHelper because provider 1 is a DoubleCheck.
                    return (T) new RemoteConfigHelper(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.gsonProvider.get());
                case 3:
                    // A first request for the Tracker builds the chain Tracker, then PrefsUtil,
                    // then Gson. Up to three singletons can be created by this one call.
                    return (T) ProvideTrackerFactory.provideTracker(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.prefsProvider.get());
                case 4:
                    // Shares the same Context and Gson singleton as PrefsUtil and
                    // RemoteConfigHelper.
                    return (T) new VolleyRequestHelper(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.gsonProvider.get());
                // PlayerUtil resolves three other singletons first. A cycle back to id 5 through any
                // of them would fail inside DoubleCheck.
                case 5:
                    return (T) new PlayerUtil(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.remoteConfigProvider.get(), component.prefsProvider.get(), component.volleyHelperProvider.get());
                case 6:
                    // Needs only the Context; the returned AppDB becomes the single database
                    // behind every ChannelDao.
                    return (T) ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule));
                default:
                    // Reached only for an id outside 0 to 6; every id passed in initialize() has a
                    // case.
                    throw new AssertionError(id);
            }
        }
    }

    /** ================== SERVICE COMPONENT ================== */
    private static final class ServiceInjectorImpl extends ServiceInjectorBase {
        /**
         * Gives access to the application providers; this component keeps no providers of its own.
         */
        private final DaggerAppComponent component;

        private AudioService injectAudioService(AudioService instance) {
            // Three setter calls, each resolving its singleton on first use; order only affects
            // which singleton is built first.
            AudioServiceFieldSetter.setPrefs(instance, component.prefsProvider.get());
            AudioServiceFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            AudioServiceFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            return instance;
        }

        private HDPlayerService injectPlayerService(HDPlayerService instance) {
            // Same RemoteConfigHelper and PrefsUtil instances that activities and fragments
            // receive.
            ServiceFieldInjector.injectRemoteConfig(instance, component.remoteConfigProvider.get());
            ServiceFieldInjector.injectPrefs(instance, component.prefsProvider.get());
            ServiceFieldInjector.injectTracker(instance, component.trackerProvider.get());
            return instance;
        }

        private MessagingService injectMessagingService(MessagingService instance) {
            // No Tracker or VolleyRequestHelper is set for MessagingService, only these two
            // fields.
            MessagingServiceFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            MessagingServiceFieldSetter.setPrefs(instance, component.prefsProvider.get());
            return instance;
        }

        @Override
        public void inject(AudioService service) {
            injectAudioService(service);
        }

        @Override
        public void inject(MessagingService service) {
            injectMessagingService(service);
        }

        /**
         * AbstractHiltService reaches this through the ServiceInjector interface in its
         * injectIfNeeded().
         */
        @Override
        public void injectHDPlayerService(HDPlayerService service) {
            injectPlayerService(service);
        }

        private ServiceInjectorImpl(DaggerAppComponent component, Service service) {
            this.component = component;
        }
    }

    /**
     * One per activity-retained scope. It holds a single ActivityRetainedLifecycle and hands out
     * activity builders that point back to it.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedInjectorBase {
        private Provider<ActivityRetainedLifecycle> lifecycleProvider;
        /**
         * Passed to child builders so that each activity component links back to this retained
         * component.
         */
        private final ActivityRetainedComponentImpl self = this;
        private final DaggerAppComponent component;

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The DoubleCheck wrapper makes every getActivityRetainedLifecycle() call on this
            // component return one lifecycle object.
            this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<>(component, self, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The first call creates the lifecycle; later calls return the cached one.
            return this.lifecycleProvider.get();
        }

        @Override
        public com.android.wopl.core.ActivityComponentBuilder activityComponentBuilder() {
            // Each activity component built from here keeps this retained component and later
            // passes it to view-model builders.
            return new ActivityComponentBuilder(component, self);
        }

        private ActivityRetainedComponentImpl(DaggerAppComponent component) {
            this.component = component;
            // Runs in the constructor, so lifecycleProvider is set before any caller can reach it.
            initialize();
        }

        private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
            private final int id;

            /**
             * Keeps only the id; the component arguments are not used when building the lifecycle.
             */
            ActivityRetainedSwitchingProvider(DaggerAppComponent component, ActivityRetainedComponentImpl ar, int id) {
                this.id = id;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T get() {
                // Only id 0 is valid; any other id throws AssertionError.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            }
        }
    }

    /** ================== VIEW MODEL COMPONENT ================== */
    private static final class ViewModelComponentImpl extends ViewModelInjectorBase {
        /**
         * Not wrapped in DoubleCheck, so each get() constructs a new MainViewModel.
         */
        private Provider<MainViewModel> mainViewModelProvider;
        private final ViewModelComponentImpl self = this;
        private final DaggerAppComponent component;
        /**
         * Stored so the view-model provider can be created under this retained scope.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private void initialize(final SavedStateHandle handle) {
            // Id 0 is the only case the switching provider accepts.
            this.mainViewModelProvider = new ViewModelSwitchingProvider<>(
                    component, activityRetainedComponent, self, 0);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Single entry keyed by MainViewModel's full class name. The raw cast lets a
            // Provider<MainViewModel> stand in as Provider<ViewModel>, and the returned map cannot
            // be modified.
            return ImmutableMap.<String, Provider<ViewModel>>of("com.android.wopl.ui.main.MainViewModel",
                    (Provider) mainViewModelProvider);
        }

        private ViewModelComponentImpl(DaggerAppComponent component,
                                      ActivityRetainedComponentImpl ar,
                                      SavedStateHandle handle) {
            this.component = component;
            this.activityRetainedComponent = ar;
            // initialize() runs in the constructor, so the map never holds a null provider.
            initialize(handle);
        }

        private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
            private final DaggerAppComponent component;
            private final int id;

            ViewModelSwitchingProvider(DaggerAppComponent component,
                                       ActivityRetainedComponentImpl ar,
                                       ViewModelComponentImpl vm,
                                       int id) {
                // Only the application component and id are kept; the retained and view-model
                // components passed in are not stored.
                this.component = component;
                this.id = id;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T get() {
                // Any id other than 0 throws AssertionError.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // provideChannelDao() asks for a new DAO, backed by the AppDB singleton.
                return (T) new MainViewModel(component.provideChannelDao());
            }
        }
    }

    /** ================== THE ACTIVITY COMPONENT ================== */
    private static final class ActivityComponentImpl extends ActivityInjectorBase {
        private final ActivityComponentImpl self = this;
        /**
         * Reference to the application component, through which every singleton provider is read.
         */
        private final DaggerAppComponent component;
        /**
         * Passed on to fragment and view-model builders so they share this activity's retained
         * component.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        // Creates the AdManager shared by activity and fragment injection
        private AdManager provideAdManager() {
            // Each call builds a new AdManager around the shared Context and PrefsUtil. Every
            // activity and each fragment injected under it gets its own instance.
            return new AdManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule), component.prefsProvider.get());
        }

        // ==================== FIELD INJECTION METHODS ====================
        private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
            // The four base-activity fields come first, then the screen-specific ones; each setter
            // call resolves its singleton on its first use.
            BaseActivityFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseActivityFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseActivityFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            BaseActivityFieldSetter.setAdManager(instance, provideAdManager());
            screens.CategoryFieldSetter.setGson(instance, component.gsonProvider.get());
            // Resolving PlayerUtil may first build RemoteConfigHelper, PrefsUtil,
            // VolleyRequestHelper and Gson. All are singletons, so later calls reuse them.
            screens.CategoryFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            screens.CategoryFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            // setFavDao gets a ChannelDao created for this call only; it is not shared with
            // fragments or other screens.
            screens.CategoryFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private CountryActivity injectCountryActivity(CountryActivity instance) {
            BaseActivityFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseActivityFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseActivityFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            BaseActivityFieldSetter.setAdManager(instance, provideAdManager());
            screens.CountryFieldSetter.setGson(instance, component.gsonProvider.get());
            screens.CountryFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            screens.CountryFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            // Same pattern as CategoryActivity: base fields, then Gson, PlayerUtil,
            // VolleyRequestHelper and a new ChannelDao.
            screens.CountryFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private HDPlayer injectHDPlayer(HDPlayer instance) {
            // HDPlayer takes prefs through PrefsFieldSetter, not BaseActivityFieldSetter, and gets
            // no AdManager.
            PrefsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            HDPlayerFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            HDPlayerFieldSetter.setTracker(instance, component.trackerProvider.get());
            return instance;
        }

        private Main injectMain(Main instance) {
            PrefsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            // Main gets its own new AdManager, separate from those of other activities.
            MainFieldSetter.setAdManager(instance, provideAdManager());
            MainFieldSetter.setTracker(instance, component.trackerProvider.get());
            MainFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            MainFieldSetter.setGson(instance, component.gsonProvider.get());
            MainFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            return instance;
        }

        private MainP injectMainP(MainP instance) {
            // MainP receives only the PrefsUtil singleton.
            PrefsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            return instance;
        }

        private SearchActivity injectSearchActivity(SearchActivity instance) {
            BaseActivityFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseActivityFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseActivityFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            BaseActivityFieldSetter.setAdManager(instance, provideAdManager());
            screens.SearchFieldSetter.setGson(instance, component.gsonProvider.get());
            screens.SearchFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            screens.SearchFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            // A new ChannelDao here too, separate from the one given to any fragment.
            screens.SearchFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private Settings injectSettings(Settings instance) {
            // Settings receives only the PrefsUtil singleton; its SettingsFragment is injected
            // separately by the fragment component.
            PrefsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            return instance;
        }

        private Splash injectSplash(Splash instance) {
            PrefsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            // Both prefs setters receive the same PrefsUtil instance because prefsProvider is a
            // DoubleCheck.
            SplashFieldInjector.setPrefs(instance, component.prefsProvider.get());
            SplashFieldInjector.setRemoteConfig(instance, component.remoteConfigProvider.get());
            SplashFieldInjector.setTracker(instance, component.trackerProvider.get());
            // Splash gets no AdManager or Gson, only these singleton fields.
            SplashFieldInjector.setVolleyHelper(instance, component.volleyHelperProvider.get());
            return instance;
        }

        private UpdateActivity injectUpdateActivity(UpdateActivity instance) {
            BaseActivityFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseActivityFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseActivityFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            // UpdateActivity receives only the four base-activity fields.
            BaseActivityFieldSetter.setAdManager(instance, provideAdManager());
            return instance;
        }

        /**
         * The key set comes from getViewModelKeys(). A view model missing from that set cannot be
         * created by the Hilt factory.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The Application comes from appModule. The ViewModelComponentBuilder is tied to this
            // activity's retained component, so each view-model component is built under it.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.appModule),
                    getViewModelKeys(),
                    new ViewModelComponentBuilder(component, activityRetainedComponent)
            );
        }

        /**
         * Each overload forwards to its private injection method; the compiler picks one by the
         * static type of the argument.
         */
        @Override public void inject(HDPlayer h) { injectHDPlayer(h); }
        @Override public void inject(CategoryActivity a) { injectCategoryActivity(a); }
        @Override public void inject(SearchActivity s) { injectSearchActivity(s); }
        @Override public void inject(Main m) { injectMain(m); }
        @Override public void inject(Settings s) { injectSettings(s); }
        @Override public void inject(UpdateActivity u) { injectUpdateActivity(u); }
        @Override public void inject(MainP m) { injectMainP(m); }
        @Override public void inject(Splash s) { injectSplash(s); }
        @Override public void inject(CountryActivity a) { injectCountryActivity(a); }

        @Override
        public com.android.wopl.core.FragmentComponentBuilder fragmentComponentBuilder() {
            // Each call returns a new builder tied to this activity component, so its fragments
            // can take AdManager from here.
            return new FragmentComponentBuilder(component, activityRetainedComponent, self);
        }

        public Set<String> getViewModelKeys() {
            // Returns an immutable set with a single key from MainViewModelKey.
            return ImmutableSet.of(MainViewModelKey.provide());
        }

        /**
         * The activity argument is not stored; only the two parent components are kept.
         */
        private ActivityComponentImpl(DaggerAppComponent component,
                                      ActivityRetainedComponentImpl ar,
                                      Activity activity) {
            this.component = component;
            this.activityRetainedComponent = ar;
        }
    }

    /** ================== THE FRAGMENT COMPONENT ================== */
    private static final class FragmentComponentImpl extends FragmentInjectorBase {
        private final DaggerAppComponent component;
        /**
         * Source of AdManager and of the view-model factory for this fragment.
         */
        private final ActivityComponentImpl activityComponent;

        private fragments.FavouritesFragment injectFavouritesFragment(fragments.FavouritesFragment instance) {
            BaseFragmentFieldSetter.setPrefs(instance, component.prefsProvider.get());
            // A new AdManager from the activity component, distinct from the instance injected
            // into the activity itself.
            BaseFragmentFieldSetter.setAdManager(instance, activityComponent.provideAdManager());
            BaseFragmentFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseFragmentFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            fragments.FavouritesFieldSetter.setGson(instance, component.gsonProvider.get());
            fragments.FavouritesFieldSetter.setFavDao(instance, component.provideChannelDao());
            // Same PlayerUtil singleton as the activities receive.
            fragments.FavouritesFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            fragments.FavouritesFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            return instance;
        }

        private fragments.RadioFragment injectRadioFragment(fragments.RadioFragment instance) {
            BaseFragmentFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseFragmentFieldSetter.setAdManager(instance, activityComponent.provideAdManager());
            BaseFragmentFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseFragmentFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            fragments.RadioFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            fragments.RadioFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            fragments.RadioFieldSetter.setGson(instance, component.gsonProvider.get());
            // Each injection builds a new adapter, so no two fragments share one MultiTypeAdapter.
            fragments.RadioFieldSetter.setAdapter(instance, provideMultiTypeAdapter());
            fragments.RadioFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private fragments.LiveTvFragment injectLiveTvFragment(fragments.LiveTvFragment instance) {
            BaseFragmentFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseFragmentFieldSetter.setAdManager(instance, activityComponent.provideAdManager());
            BaseFragmentFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseFragmentFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            fragments.LiveTvFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            fragments.LiveTvFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            fragments.LiveTvFieldSetter.setGson(instance, component.gsonProvider.get());
            fragments.LiveTvFieldSetter.setAdapter(instance, provideMultiTypeAdapter());
            // A new ChannelDao for this fragment alone, backed by the shared AppDB.
            fragments.LiveTvFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private fragments.VideoFragment injectVideoFragment(fragments.VideoFragment instance) {
            BaseFragmentFieldSetter.setPrefs(instance, component.prefsProvider.get());
            BaseFragmentFieldSetter.setAdManager(instance, activityComponent.provideAdManager());
            BaseFragmentFieldSetter.setTracker(instance, component.trackerProvider.get());
            BaseFragmentFieldSetter.setRemoteConfig(instance, component.remoteConfigProvider.get());
            fragments.VideoFieldSetter.setPlayerUtil(instance, component.playerUtilProvider.get());
            fragments.VideoFieldSetter.setVolleyHelper(instance, component.volleyHelperProvider.get());
            fragments.VideoFieldSetter.setGson(instance, component.gsonProvider.get());
            fragments.VideoFieldSetter.setAdapter(instance, provideMultiTypeAdapter());
            // Same field set as RadioFragment and LiveTvFragment: base fields, PlayerUtil,
            // VolleyRequestHelper, Gson, a new adapter and a new DAO.
            fragments.VideoFieldSetter.setFavDao(instance, component.provideChannelDao());
            return instance;
        }

        private Settings.SettingsFragment injectSettingsFragment(Settings.SettingsFragment instance) {
            // The settings fragment receives only the PrefsUtil singleton, through its own setter
            // helper.
            com.android.wopl.SettingsFieldSetter.setPrefs(instance, component.prefsProvider.get());
            return instance;
        }

        /**
         * Wraps the shared RemoteConfigHelper; each call returns a new adapter.
         */
        private MultiTypeAdapter provideMultiTypeAdapter() {
            return new MultiTypeAdapter(component.remoteConfigProvider.get());
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates so fragments use the same key set and view-model builder as their
            // activity.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        /**
         * Overloads dispatch on the fragment's static type to the matching injection method.
         */
        @Override public void inject(fragments.VideoFragment f) { injectVideoFragment(f); }
        @Override public void inject(fragments.RadioFragment f) { injectRadioFragment(f); }
        @Override public void inject(fragments.FavouritesFragment f) { injectFavouritesFragment(f); }
        @Override public void inject(fragments.LiveTvFragment f) { injectLiveTvFragment(f); }
        @Override public void inject(Settings.SettingsFragment f) { injectSettingsFragment(f); }

        /**
         * The retained component and fragment arguments are not stored; only the application and
         * activity components are kept.
         */
        private FragmentComponentImpl(DaggerAppComponent component,
                                      ActivityRetainedComponentImpl ar,
                                      ActivityComponentImpl ac,
                                      Fragment fragment) {
            this.component = component;
            this.activityComponent = ac;
        }
    }

    // ==================== COMPONENT BUILDERS ====================
    private static final class ServiceComponentBuilder implements com.android.wopl.core.ServiceComponentBuilder {
        private Service service;
        private final DaggerAppComponent component;

        @Override
        public ServiceInjectorBase build() {
            // Throws if service(...) was never called on this builder.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceInjectorImpl(component, service);
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // Returns this builder so the call can be chained straight into build().
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceComponentBuilder(DaggerAppComponent component) {
            this.component = component;
        }
    }

    /**
     * savedStateHandle(...) is required before build(); each build() creates a new view-model
     * component.
     */
    private static final class ViewModelComponentBuilder implements com.android.wopl.core.ViewModelComponentBuilder {
        private SavedStateHandle handle;
        private final DaggerAppComponent component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public ViewModelInjectorBase build() {
            // Throws if savedStateHandle(...) was never called.
            Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
            return new ViewModelComponentImpl(component, activityRetainedComponent, handle);
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // A null handle is rejected at once by checkNotNull.
            this.handle = Preconditions.checkNotNull(handle);
            return this;
        }

        /**
         * Keeps the retained component of the activity that created this builder.
         */
        private ViewModelComponentBuilder(DaggerAppComponent component, ActivityRetainedComponentImpl ar) {
            this.component = component;
            this.activityRetainedComponent = ar;
        }
    }

    /**
     * fragment(...) is required before build(); the resulting component shares its parent activity
     * component.
     */
    private static final class FragmentComponentBuilder implements com.android.wopl.core.FragmentComponentBuilder {
        private Fragment fragment;
        private final DaggerAppComponent component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;

        @Override
        public FragmentInjectorBase build() {
            // Throws if fragment(...) was never called.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(component, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment f) {
            // A null fragment throws at once; a non-null one replaces any earlier value.
            this.fragment = Preconditions.checkNotNull(f);
            return this;
        }

        private FragmentComponentBuilder(DaggerAppComponent component,
                                        ActivityRetainedComponentImpl ar,
                                        ActivityComponentImpl ac) {
            this.component = component;
            this.activityRetainedComponent = ar;
            this.activityComponent = ac;
        }
    }

    /**
     * activity(...) is required before build(); each build() creates a new activity component
     * under the same retained component.
     */
    private static final class ActivityComponentBuilder implements com.android.wopl.core.ActivityComponentBuilder {
        private Activity activity;
        private final DaggerAppComponent component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // Rejects null at once and returns this builder for chaining.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityInjectorBase build() {
            // Throws if activity(...) was never called on this builder.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(component, activityRetainedComponent, activity);
        }

        private ActivityComponentBuilder(DaggerAppComponent component, ActivityRetainedComponentImpl ar) {
            this.component = component;
            this.activityRetainedComponent = ar;
        }
    }

    /**
     * Needs no input; every build() creates a new retained component with its own lifecycle
     * provider.
     */
    private static final class ActivityRetainedComponentBuilder implements com.android.wopl.core.ActivityRetainedComponentBuilder {
        private final DaggerAppComponent component;

        @Override
        public ActivityRetainedInjectorBase build() {
            // Each call creates a separate retained component.
            return new ActivityRetainedComponentImpl(component);
        }

        private ActivityRetainedComponentBuilder(DaggerAppComponent component) {
            this.component = component;
        }
    }

    /**
     * Entry point used by BaseApplication's component supplier.
     */
    public static final class AppComponentBuilder {
        private ApplicationContextModule appModule;

        /**
         * Must be given a non-null module before build(); null throws at once.
         */
        public AppComponentBuilder setApplicationModule(ApplicationContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public ApplicationInjectorBase build() {
            // Throws if setApplicationModule was never called.
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            // Each build() creates a separate component whose singleton providers start empty.
            return new DaggerAppComponent(appModule);
        }

        private AppComponentBuilder() {}
    }
}
