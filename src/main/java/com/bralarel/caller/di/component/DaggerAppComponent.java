/*
 * Builds and wires the app's object graph. A root component is created from an App instance and an
 * AppModule and holds providers for the repositories, the view models and a shared view model
 * factory. Calling inject(App) gives the App an activity injector and a service injector. These
 * look up MainActivity, ThemePreviewActivity or CallerService by class, build a subcomponent
 * seeded with that instance, and inject it. Each activity subcomponent then gives its activity a
 * fragment injector, and each fragment subcomponent injects the one cached ViewModelFactory.
 * Cached providers live on the root, so every subcomponent reads the same repository and factory
 * instances.
 */
package com.bralarel.caller.di.component;

import android.app.Activity;
import android.app.Service;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bralarel.caller.App;
import com.bralarel.caller.App_MembersInjector;
import com.bralarel.caller.di.module.ActivityModule_ContributThemePreviewActivity;
import com.bralarel.caller.di.module.ActivityModule_ContributeMainActivity;
import com.bralarel.caller.di.module.AppModule;
import com.bralarel.caller.di.module.AppModule_ProvideFirebaseRemoteConfigFactory;
import com.bralarel.caller.di.module.HomeModule_ContributeDrawerFragment;
import com.bralarel.caller.di.module.HomeModule_ContributeMyThemeFragment;
import com.bralarel.caller.di.module.HomeModule_ContributeProThemeFragment;
import com.bralarel.caller.di.module.HomeModule_ContributeThemesFragment;
import com.bralarel.caller.di.module.ServiceModule_ContributeCallerService;
import com.bralarel.caller.di.module.ThemePreviewModule_ContributeThemeDownloadFragment;
import com.bralarel.caller.di.module.ThemePreviewModule_ContributeThemePreviewFragment;
import com.bralarel.caller.platform.BaseFragment_MembersInjector;
import com.bralarel.caller.repository.ContactRepository;
import com.bralarel.caller.repository.ContactRepository_Factory;
import com.bralarel.caller.repository.FirebaseRepository;
import com.bralarel.caller.repository.FirebaseRepository_Factory;
import com.bralarel.caller.repository.ThemeRepository;
import com.bralarel.caller.repository.ThemeRepository_Factory;
import com.bralarel.caller.serivce.CallerService;
import com.bralarel.caller.serivce.CallerService_MembersInjector;
import com.bralarel.caller.ui.common.DaggerInjectActivity_MembersInjector;
import com.bralarel.caller.ui.main.DrawerSettingFragment;
import com.bralarel.caller.ui.main.MainActivity;
import com.bralarel.caller.ui.main.MainViewModel;
import com.bralarel.caller.ui.main.MainViewModel_Factory;
import com.bralarel.caller.ui.preview.ThemeApplyFragment;
import com.bralarel.caller.ui.preview.ThemePreviewActivity;
import com.bralarel.caller.ui.preview.ThemePreviewFragment;
import com.bralarel.caller.ui.preview.ThemePreviewViewModel;
import com.bralarel.caller.ui.preview.ThemePreviewViewModel_Factory;
import com.bralarel.caller.ui.theme.MyThemeFragment;
import com.bralarel.caller.ui.theme.ProThemeFragment;
import com.bralarel.caller.ui.theme.ThemeViewModel;
import com.bralarel.caller.ui.theme.ThemeViewModel_Factory;
import com.bralarel.caller.ui.theme.ThemesFragment;
import com.bralarel.caller.viewmodel.ViewModelFactory;
import com.bralarel.caller.viewmodel.ViewModelFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component; inner non-static subcomponent classes reach its provider fields through
 * DaggerAppComponent.this, so all lookups below share one graph per component instance.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the App given to the builder; every get returns that same object.
   */
  private Provider<App> applicationProvider;

  /**
   * Not wrapped in DoubleCheck, unlike the repositories, so the component itself caches no
   * MainViewModel between requests.
   */
  private MainViewModel_Factory mainViewModelProvider;

  /**
   * DoubleCheck-wrapped, so the AppModule factory runs at most once and later gets reuse that
   * first result.
   */
  private Provider<FirebaseRemoteConfig> provideFirebaseRemoteConfigProvider;

  /**
   * Cached; built on first get from the cached remote config provider.
   */
  private Provider<FirebaseRepository> firebaseRepositoryProvider;

  /**
   * Cached; built on first get from the cached FirebaseRepository, and shared by ThemeViewModel,
   * ThemePreviewViewModel and CallerService.
   */
  private Provider<ThemeRepository> themeRepositoryProvider;

  private ThemeViewModel_Factory themeViewModelProvider;

  private ThemePreviewViewModel_Factory themePreviewViewModelProvider;

  /**
   * Maps each of the three ViewModel classes to its provider; holding providers means a view model
   * is only created when the factory asks for that class.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  /**
   * Cached, so every fragment injected below receives the same ViewModelFactory instance.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Cached contact repository with no dependencies; only CallerService injection reads it.
   */
  private Provider<ContactRepository> contactRepositoryProvider;

  /**
   * Each get returns a fresh builder, so every MainActivity instance gets its own subcomponent and
   * fragment injector.
   */
  private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent
          .Builder>
      themePreviewActivitySubcomponentBuilderProvider;

  private Provider<ServiceModule_ContributeCallerService.CallerServiceSubcomponent.Builder>
      callerServiceSubcomponentBuilderProvider;

  /**
   * Private; Builder.build is the only caller, after it has checked that an App was supplied.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Rebuilt on each call; two entries keyed by activity class. The raw Provider casts let each
   * subcomponent builder provider stand in as the injector factory provider for its class; an
   * activity class not in this map has no factory here.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorFactories() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(2)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(ThemePreviewActivity.class, (Provider) themePreviewActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Returns a new dispatcher over a fresh map on each call; injectApp calls it once per
   * inject(App).
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        activityInjectorFactories());
  }

  /**
   * One-entry map, since CallerService is the only service with an injector factory here.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      serviceInjectorFactories() {
    return Collections
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(
            CallerService.class, (Provider) callerServiceSubcomponentBuilderProvider);
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        serviceInjectorFactories());
  }

  /**
   * Order matters: each create call reads fields set above it, so moving a line up would pass a
   * null provider. For example, ThemeViewModel needs applicationProvider and
   * themeRepositoryProvider; that repository needs firebaseRepositoryProvider, which needs the
   * remote config provider. The three builder providers at the top have no dependencies and could
   * go anywhere.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Anonymous provider; get builds a new MainActivitySubcomponentBuilder each time, so it never
    // reuses state across activities.
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.themePreviewActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent
                  .Builder
              get() {
            return new ThemePreviewActivitySubcomponentBuilder();
          }
        };
    this.callerServiceSubcomponentBuilderProvider =
        new Provider<ServiceModule_ContributeCallerService.CallerServiceSubcomponent.Builder>() {
          @Override
          public ServiceModule_ContributeCallerService.CallerServiceSubcomponent.Builder get() {
            return new CallerServiceSubcomponentBuilder();
          }
        };
    // builder.application is non-null here because Builder.build throws before construction when
    // it is missing.
    this.applicationProvider = InstanceFactory.create(builder.application);
    this.mainViewModelProvider = MainViewModel_Factory.create(this.applicationProvider);
    // builder.appModule is never null here, since build creates a default AppModule when none is
    // set.
    this.provideFirebaseRemoteConfigProvider =
        DoubleCheck.provider(
            AppModule_ProvideFirebaseRemoteConfigFactory.create(builder.appModule));
    this.firebaseRepositoryProvider =
        DoubleCheck.provider(
            FirebaseRepository_Factory.create(this.provideFirebaseRemoteConfigProvider));
    this.themeRepositoryProvider =
        DoubleCheck.provider(
            ThemeRepository_Factory.create(this.firebaseRepositoryProvider));
    this.themeViewModelProvider =
        ThemeViewModel_Factory.create(this.applicationProvider, this.themeRepositoryProvider);
    this.themePreviewViewModelProvider =
        ThemePreviewViewModel_Factory.create(
            this.applicationProvider, this.themeRepositoryProvider);
    // Capacity 3 matches the three puts; the raw casts let each typed view model factory be stored
    // as a Provider<ViewModel>.
    this.viewModelMapProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
            .put(MainViewModel.class, (Provider) mainViewModelProvider)
            .put(ThemeViewModel.class, (Provider) themeViewModelProvider)
            .put(ThemePreviewViewModel.class, (Provider) themePreviewViewModelProvider)
            .build();
    // Depends on the map provider, so this line must stay after viewModelMapProvider is assigned.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactory_Factory.create(this.viewModelMapProvider));
    this.contactRepositoryProvider = DoubleCheck.provider(ContactRepository_Factory.create());
  }

  /**
   * Entry point of the graph: injection of activities and services depends on the App receiving
   * the injectors set here.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets the activity and service dispatching injectors on the App through its members injector
   * and returns the same instance.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectDispatchingAndroidInjector(instance, activityInjector());
    App_MembersInjector.injectDispatchingServiceAndroidInjector(instance, serviceInjector());
    return instance;
  }

  /**
   * Must receive seedInstance before build; build throws IllegalStateException naming MainActivity
   * if it was never set.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      // checkNotNull throws on a null activity, so a null seed is rejected here and does not wait
      // until build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity subcomponent; it owns four fragment builder providers, while the view model
   * factory comes from the root.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    private Provider<HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent.Builder>
        themesFragmentSubcomponentBuilderProvider;

    private Provider<HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent.Builder>
        myThemeFragmentSubcomponentBuilderProvider;

    private Provider<HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent.Builder>
        proThemeFragmentSubcomponentBuilderProvider;

    private Provider<HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent.Builder>
        drawerSettingFragmentSubcomponentBuilderProvider;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Four entries, one per fragment class hosted by MainActivity; a new map is built each time
     * fragmentInjector is called.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(4)
          .put(ThemesFragment.class, (Provider) themesFragmentSubcomponentBuilderProvider)
          .put(MyThemeFragment.class, (Provider) myThemeFragmentSubcomponentBuilderProvider)
          .put(ProThemeFragment.class, (Provider) proThemeFragmentSubcomponentBuilderProvider)
          .put(
              DrawerSettingFragment.class,
              (Provider) drawerSettingFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Called once per injectMainActivity, so each activity gets its own dispatcher over its own
     * map.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          fragmentInjectorFactories());
    }

    /**
     * Only assigns providers that create new fragment builders; no dependency order is needed
     * among these four.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.themesFragmentSubcomponentBuilderProvider =
          new Provider<HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent.Builder>() {
            @Override
            public HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent.Builder get() {
              return new ThemesFragmentSubcomponentBuilder();
            }
          };
      this.myThemeFragmentSubcomponentBuilderProvider =
          new Provider<HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent.Builder>() {
            @Override
            public HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent.Builder get() {
              return new MyThemeFragmentSubcomponentBuilder();
            }
          };
      this.proThemeFragmentSubcomponentBuilderProvider =
          new Provider<HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent.Builder>() {
            @Override
            public HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent.Builder get() {
              return new ProThemeFragmentSubcomponentBuilder();
            }
          };
      this.drawerSettingFragmentSubcomponentBuilderProvider =
          new Provider<HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent.Builder>() {
            @Override
            public HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent.Builder get() {
              return new DrawerSettingFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Gives MainActivity the fragment dispatching injector through the DaggerInjectActivity
     * members injector; fragments of MainActivity are resolved through this injector.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerInjectActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, fragmentInjector());
      return instance;
    }

    /**
     * Same seed-then-build pattern; build fails with IllegalStateException if no ThemesFragment
     * was seeded.
     */
    private final class ThemesFragmentSubcomponentBuilder
        extends HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent.Builder {
      private ThemesFragment seedInstance;

      @Override
      public HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ThemesFragment.class.getCanonicalName() + " must be set");
        }
        return new ThemesFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ThemesFragment instance) {
        // A null fragment fails here with NullPointerException from checkNotNull.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; the builder argument is taken but not read.
     */
    private final class ThemesFragmentSubcomponentImpl
        implements HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent {
      private ThemesFragmentSubcomponentImpl(ThemesFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ThemesFragment fragment) {
        injectThemesFragment(fragment);
      }

      /**
       * Reads the root's cached ViewModelFactory, so this fragment shares the factory with every
       * other fragment.
       */
      private ThemesFragment injectThemesFragment(ThemesFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Same pattern for MyThemeFragment; build throws IllegalStateException until seedInstance has
     * been called.
     */
    private final class MyThemeFragmentSubcomponentBuilder
        extends HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent.Builder {
      private MyThemeFragment seedInstance;

      @Override
      public HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MyThemeFragment.class.getCanonicalName() + " must be set");
        }
        return new MyThemeFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MyThemeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; injection only sets the shared view model factory.
     */
    private final class MyThemeFragmentSubcomponentImpl
        implements HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent {
      private MyThemeFragmentSubcomponentImpl(MyThemeFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MyThemeFragment fragment) {
        injectMyThemeFragment(fragment);
      }

      /**
       * Uses the BaseFragment members injector, so only the ViewModelFactory field is set.
       */
      private MyThemeFragment injectMyThemeFragment(MyThemeFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Same seed-then-build check for ProThemeFragment.
     */
    private final class ProThemeFragmentSubcomponentBuilder
        extends HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent.Builder {
      private ProThemeFragment seedInstance;

      @Override
      public HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProThemeFragment.class.getCanonicalName() + " must be set");
        }
        return new ProThemeFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProThemeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; the factory comes from the root component.
     */
    private final class ProThemeFragmentSubcomponentImpl
        implements HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent {
      private ProThemeFragmentSubcomponentImpl(ProThemeFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProThemeFragment fragment) {
        injectProThemeFragment(fragment);
      }

      /**
       * Sets the cached ViewModelFactory and returns the same fragment.
       */
      private ProThemeFragment injectProThemeFragment(ProThemeFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Same seed-then-build check for DrawerSettingFragment.
     */
    private final class DrawerSettingFragmentSubcomponentBuilder
        extends HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent.Builder {
      private DrawerSettingFragment seedInstance;

      @Override
      public HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              DrawerSettingFragment.class.getCanonicalName() + " must be set");
        }
        return new DrawerSettingFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(DrawerSettingFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; the builder argument is not read.
     */
    private final class DrawerSettingFragmentSubcomponentImpl
        implements HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent {
      private DrawerSettingFragmentSubcomponentImpl(DrawerSettingFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(DrawerSettingFragment fragment) {
        injectDrawerSettingFragment(fragment);
      }

      /**
       * Sets the shared ViewModelFactory through the BaseFragment members injector.
       */
      private DrawerSettingFragment injectDrawerSettingFragment(DrawerSettingFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Seeded with a ThemePreviewActivity; build throws IllegalStateException naming that class if
   * nothing was seeded.
   */
  private final class ThemePreviewActivitySubcomponentBuilder
      extends ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent
          .Builder {
    private ThemePreviewActivity seedInstance;

    @Override
    public ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ThemePreviewActivity.class.getCanonicalName() + " must be set");
      }
      return new ThemePreviewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ThemePreviewActivity instance) {
      // A null activity is rejected by checkNotNull.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity subcomponent for ThemePreviewActivity; it holds two fragment builder providers.
   */
  private final class ThemePreviewActivitySubcomponentImpl
      implements ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent {
    private Provider<ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent
            .Builder>
        themePreviewFragmentSubcomponentBuilderProvider;

    private Provider<ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent
            .Builder>
        themeApplyFragmentSubcomponentBuilderProvider;

    private ThemePreviewActivitySubcomponentImpl(ThemePreviewActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Two entries: ThemePreviewFragment and ThemeApplyFragment. A fragment class outside this map
     * has no factory here.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(2)
          .put(
              ThemePreviewFragment.class, (Provider) themePreviewFragmentSubcomponentBuilderProvider)
          .put(ThemeApplyFragment.class, (Provider) themeApplyFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * New dispatcher per call; injectThemePreviewActivity calls it once per activity injection.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          fragmentInjectorFactories());
    }

    /**
     * Assigns the two builder providers; each get yields a fresh builder.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ThemePreviewActivitySubcomponentBuilder builder) {
      this.themePreviewFragmentSubcomponentBuilderProvider =
          new Provider<ThemePreviewModule_ContributeThemePreviewFragment
                  .ThemePreviewFragmentSubcomponent.Builder>() {
            @Override
            public ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent
                    .Builder
                get() {
              return new ThemePreviewFragmentSubcomponentBuilder();
            }
          };
      this.themeApplyFragmentSubcomponentBuilderProvider =
          new Provider<ThemePreviewModule_ContributeThemeDownloadFragment
                  .ThemeApplyFragmentSubcomponent.Builder>() {
            @Override
            public ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent
                    .Builder
                get() {
              return new ThemeApplyFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(ThemePreviewActivity activity) {
      injectThemePreviewActivity(activity);
    }

    /**
     * Gives the activity its fragment injector through the DaggerInjectActivity members injector
     * and returns the same instance.
     */
    private ThemePreviewActivity injectThemePreviewActivity(ThemePreviewActivity instance) {
      DaggerInjectActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, fragmentInjector());
      return instance;
    }

    /**
     * Same seed-then-build check for ThemePreviewFragment.
     */
    private final class ThemePreviewFragmentSubcomponentBuilder
        extends ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent
            .Builder {
      private ThemePreviewFragment seedInstance;

      @Override
      public ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ThemePreviewFragment.class.getCanonicalName() + " must be set");
        }
        return new ThemePreviewFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ThemePreviewFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; the factory is read from the root at injection time.
     */
    private final class ThemePreviewFragmentSubcomponentImpl
        implements ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent {
      private ThemePreviewFragmentSubcomponentImpl(ThemePreviewFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ThemePreviewFragment fragment) {
        injectThemePreviewFragment(fragment);
      }

      /**
       * Injects the root's cached ViewModelFactory, the same instance MainActivity's fragments
       * receive.
       */
      private ThemePreviewFragment injectThemePreviewFragment(ThemePreviewFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Builder for ThemeApplyFragment under the ContributeThemeDownloadFragment module; it uses the
     * same seed-then-build check.
     */
    private final class ThemeApplyFragmentSubcomponentBuilder
        extends ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent
            .Builder {
      private ThemeApplyFragment seedInstance;

      @Override
      public ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ThemeApplyFragment.class.getCanonicalName() + " must be set");
        }
        return new ThemeApplyFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ThemeApplyFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Keeps no state; the builder argument is not read.
     */
    private final class ThemeApplyFragmentSubcomponentImpl
        implements ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent {
      private ThemeApplyFragmentSubcomponentImpl(ThemeApplyFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ThemeApplyFragment fragment) {
        injectThemeApplyFragment(fragment);
      }

      /**
       * Sets the shared ViewModelFactory and returns the fragment.
       */
      private ThemeApplyFragment injectThemeApplyFragment(ThemeApplyFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Seeded with the CallerService; build throws IllegalStateException if seedInstance was never
   * called.
   */
  private final class CallerServiceSubcomponentBuilder
      extends ServiceModule_ContributeCallerService.CallerServiceSubcomponent.Builder {
    private CallerService seedInstance;

    @Override
    public ServiceModule_ContributeCallerService.CallerServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(CallerService.class.getCanonicalName() + " must be set");
      }
      return new CallerServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CallerService instance) {
      // A null service fails with NullPointerException from checkNotNull.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Keeps no state; both dependencies come from the root's cached providers.
   */
  private final class CallerServiceSubcomponentImpl
      implements ServiceModule_ContributeCallerService.CallerServiceSubcomponent {
    private CallerServiceSubcomponentImpl(CallerServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(CallerService callerService) {
      injectCallerService(callerService);
    }

    /**
     * Injects the cached ContactRepository and ThemeRepository; the ThemeRepository is the same
     * instance the theme view models receive.
     */
    private CallerService injectCallerService(CallerService instance) {
      CallerService_MembersInjector.injectContactRepository(
          instance, DaggerAppComponent.this.contactRepositoryProvider.get());
      CallerService_MembersInjector.injectThemeRepository(
          instance, DaggerAppComponent.this.themeRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Collects inputs for the root component; the application is required and the module is
   * optional.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private App application;

    @Override
    public AppComponent build() {
      // No setter in this builder assigns appModule, so build creates a default AppModule.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Without an App the application provider would wrap null, so build throws
      // IllegalStateException first.
      if (application == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with NullPointerException and returns this so that build can be chained.
     */
    @Override
    public Builder application(App application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
