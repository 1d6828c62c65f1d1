/*
 * Declares the Hilt component tree: a root singleton component and nested subcomponents for
 * activity-retained, activity, view model, fragment, view, view-with-fragment and service
 * lifetimes. A parent reaches each child through a builder module listed in the parent's own
 * modules, which binds Hilt's generic builder interface to that child's Builder. That chain fixes
 * the nesting SingletonC, ActivityRetainedC, ActivityC, FragmentC, ViewWithFragmentC, with
 * ViewModelC under ActivityRetainedC, ViewC under ActivityC and ServiceC under SingletonC. The
 * injector and entry-point interfaces on each component decide which classes and callers can pull
 * dependencies from it.
 */
package com.syvonix.client;

import com.syvonix.analytics.hilt.AnalyticsReporterModule;
import com.syvonix.analytics.hilt.ReportingModule;
import com.syvonix.chat.activities.ChannelsActivity_GeneratedInjector;
import com.syvonix.chat.activities.ChatActivity_GeneratedInjector;
import com.syvonix.chat.activities.ChatThreadActivity_GeneratedInjector;
import com.syvonix.chat.activities.SessionChannelsActivity_GeneratedInjector;
import com.syvonix.chat.activities.SessionChatActivity_GeneratedInjector;
import com.syvonix.chat.fragments.AttendeesBottomSheetDialogFragment_GeneratedInjector;
import com.syvonix.chat.fragments.ReactionsBottomSheetDialogFragment_GeneratedInjector;
import com.syvonix.chat.hilt.modules.AppModule;
import com.syvonix.chat.hilt.modules.ChatModule;
import com.syvonix.chat.viewmodel.AttendeesViewModel_HiltModules;
import com.syvonix.chat.viewmodel.ChannelsViewModel_HiltModules;
import com.syvonix.chat.viewmodel.ChatViewModel_HiltModules;
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel_HiltModules;
import com.syvonix.chat.viewmodel.session.SessionChannelsViewModel_HiltModules;
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel_HiltModules;
import com.syvonix.chat.viewmodel.session.SessionChatViewModel_HiltModules;
import com.syvonix.client.chat.HiltWrapper_ChatManagerNativeModule_ChatModuleEntryPoint;
import com.syvonix.client.chat.HiltWrapper_ChatManagerNativeModule_NotificationChatEventsUseCaseEntryPoint;
import com.syvonix.client.chat.HiltWrapper_ChatManagerNativeModule_SessionChannelsManagerEntryPoint;
import com.syvonix.client.qna.HiltWrapper_QnaManagerNativeModule_QnaModuleEntryPoint;
import com.syvonix.qna.fragments.QnaBottomSheetDialogFragment_GeneratedInjector;
import com.syvonix.qna.fragments.SubmitQuestionDialogFragment_GeneratedInjector;
import com.syvonix.qna.hilt.modules.QnaModule;
import com.syvonix.qna.viewmodels.QnaViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MainApplication_HiltComponents {
  /**
   * The private constructor means the class serves only as a namespace for the nested component
   * and module types.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Innermost component, built only from FragmentC through ViewWithFragmentCBuilderModule, so
   * these views can see fragment, activity and singleton bindings; it installs no modules of its
   * own.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * The four injector interfaces give one injection method per listed dialog fragment, so a new
   * fragment that needs field injection must add its injector here. The
   * ViewWithFragmentComponentBuilderEntryPoint exposes the builder for the child below.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements AttendeesBottomSheetDialogFragment_GeneratedInjector, ReactionsBottomSheetDialogFragment_GeneratedInjector, QnaBottomSheetDialogFragment_GeneratedInjector, SubmitQuestionDialogFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Built by ActivityC through ViewCBuilderModule rather than by FragmentC, so these views cannot
   * see fragment-level bindings.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule here pairs with the KeyModule of the same view model in ActivityRetainedC, so
   * adding or removing a view model means editing both lists. ViewModelFactoriesEntryPoint is how
   * Hilt's view model factory reads bindings from this component.
   */
  @Subcomponent(
      modules = {
          AttendeesViewModel_HiltModules.BindsModule.class,
          ChannelsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          QnaViewModel_HiltModules.BindsModule.class,
          ReactionsBottomSheetViewModel_HiltModules.BindsModule.class,
          SessionChannelsViewModel_HiltModules.BindsModule.class,
          SessionChatThreadViewModel_HiltModules.BindsModule.class,
          SessionChatViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Its injector interfaces cover the five chat activities and MainActivity. Installing the
   * builder modules for FragmentC and ViewC is what makes those two its children, and the view
   * model factory entry points let activities obtain Hilt-aware factories.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public static abstract class ActivityC implements ChannelsActivity_GeneratedInjector, ChatActivity_GeneratedInjector, ChatThreadActivity_GeneratedInjector, SessionChannelsActivity_GeneratedInjector, SessionChatActivity_GeneratedInjector, MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * The ActivityRetainedScoped annotation makes any binding with that scope a single instance per
   * retained component. Because it parents both ActivityC and ViewModelC, activities and view
   * models under the same retained component share those instances.
   */
  @Subcomponent(
      modules = {
          AttendeesViewModel_HiltModules.KeyModule.class,
          ChannelsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          QnaViewModel_HiltModules.KeyModule.class,
          ReactionsBottomSheetViewModel_HiltModules.KeyModule.class,
          SessionChannelsViewModel_HiltModules.KeyModule.class,
          SessionChatThreadViewModel_HiltModules.KeyModule.class,
          SessionChatViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule; with no modules of its own it adds no
   * bindings beyond those it inherits.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component. Two different AppModule classes are installed, the Q&A one fully qualified
   * because the simple name is taken by the chat import. The entry-point interfaces let the chat
   * and Q&A native module classes fetch objects from this graph without being injected themselves,
   * and Singleton scope keeps one instance of each singleton-scoped binding for the component's
   * lifetime.
   */
  @Component(
      modules = {
          AnalyticsReporterModule.class,
          AppModule.class,
          com.syvonix.qna.hilt.modules.AppModule.class,
          ApplicationContextModule.class,
          ChatModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          QnaModule.class,
          ReportingModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements MainApplication_GeneratedInjector, HiltWrapper_ChatManagerNativeModule_ChatModuleEntryPoint, HiltWrapper_ChatManagerNativeModule_NotificationChatEventsUseCaseEntryPoint, HiltWrapper_ChatManagerNativeModule_SessionChannelsManagerEntryPoint, HiltWrapper_QnaManagerNativeModule_QnaModuleEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Listing ViewWithFragmentC under subcomponents is what attaches it beneath whichever component
   * installs this module, here FragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Code asking for a ViewWithFragmentComponentBuilder receives ViewWithFragmentC.Builder
     * through this binding.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC its child.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets the fragment component manager obtain FragmentC.Builder through the generic
     * FragmentComponentBuilder type.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so ViewC sits beside FragmentC rather than under it.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps the generic ViewComponentBuilder to ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view models live one level above activities and are not
   * rebuilt with them.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelComponentBuilder to ViewModelC.Builder; the view model factory builds this
     * component from it.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each activity component is created from a retained
   * component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps ActivityComponentBuilder to ActivityC.Builder, the type that
     * ActivityComponentBuilderEntryPoint on ActivityRetainedC returns.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, making the retained component the root's direct child.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedComponentBuilder to ActivityRetainedC.Builder, the type the root's
     * matching entry point hands out.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services hang directly off the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps ServiceComponentBuilder to ServiceC.Builder, the type the root's
     * ServiceComponentBuilderEntryPoint returns.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
