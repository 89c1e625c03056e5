/*
 * Holds one public array of class literals spanning ad, payment, login, analytics, web page,
 * custom view, file provider and registry types from many packages. Nothing in this class reads
 * the array. Constructing an instance just builds it, and each literal makes the named class a
 * compile-time reference of this one. Callers reach the list only through the clzz field of an
 * instance, so any meaning given to the order of entries belongs to the code that reads it.
 */
package com.components;

import com.ads.registry.AdapterRegistry;
import com.ads.adapter.AdAdapter;
import com.ads.bridge.AdBridge;
import com.anchor.AnchorComponent;
import com.app.analytics.AnalyticsAdapter;
import com.app.nativebridge.NativeBridge;
import com.app.popup.PopupActivity;
import com.app.provider.ProviderRegistry;
import com.app.registry.ModuleRegistry;
import com.app.sdk.PlatformAdapter;
import com.base.core.BaseComponent;
import com.block.BlockComponent;
import com.bootstrap.SdkBootstrap;
import com.cell.CellComponent;
import app.ads.manager.ConfigStore;
import com.syvarix.AppContextHelper;
import com.core.CoreComponent;
import com.ixletro.CircleCountdownView;
import com.dock.DockComponent;
import com.element.ElementComponent;
import com.feature.FeatureComponent;
import com.brimefen.AppFileProvider;
import com.frame.layer.FrameComponent;
import com.game.payment.GameSdkManager;
import com.gate.GateComponent;
import com.host.shell.HostComponent;
import com.hub.HubComponent;
import com.item.ItemComponent;
import com.job.JobComponent;
import com.layer.LayerComponent;
import com.link.LinkComponent;
import com.nativelog.NativeLogBridge;
import com.node.NodeComponent;
import com.order.pay.OrderPayPopup;
import com.panel.section.PanelComponent;
import com.part.PartComponent;
import com.path.PathComponent;
import com.phase.PhaseComponent;
import com.piece.PieceComponent;
import com.jalrelin.logintrack.GameLoginPlugin;
import com.plugins.PluginRegistry;
import com.port.PortComponent;
import com.realname.RealnameLoginActivity;
import com.welnofen.ComponentRegistry;
import com.relay.RelayComponent;
import com.valmerio.NativeReporter;
import com.reyun.tracking.utils.AppInfo;
import com.routes.RouteRegistry;
import com.sdk.analytics.ReyunUmengChannel;
import com.sdk.bridge.GameSdkBridge;
import com.telvidor.ServiceRegistry;
import com.slot.SlotComponent;
import com.torletor.agent.SocialManager;
import com.socialsdk.SocialSdkFacade;
import com.solterel.SplashActivity;
import com.stage.scene.StageComponent;
import com.step.StepComponent;
import com.styled.StyledTextView;
import com.task.TaskComponent;
import com.tile.TileComponent;
import com.daldaren.TrackingChannel;
import com.tracking.TrackingSdk;
import com.unit.UnitComponent;
import com.dorvebex.DorveBexActivity;
import com.vi.db.DBDebugActivity;
import com.webpage.WebPageActivity;
import com.fenrofen.WebActivity;
import com.webshell2.WebViewActivity;
import com.widget.ratio.AspectRatioFrameLayout;

/**
 * 组件类清单
 */
public class ComponentClassList {
    /**
     * This is an instance field, neither static nor final, so every new ComponentClassList
     * allocates its own array, and any holder can overwrite entries or replace the whole
     * reference. Entries are raw Class objects with no type bound and mix activities, views, a
     * file provider and plain components, so code iterating them cannot assume a common supertype.
     * Adding a type means importing it and appending its literal. Removing an import while its
     * literal remains fails compilation.
     */
    public Class[] clzz = new Class[]{DBDebugActivity.class, AdAdapter.class, GameSdkManager.class, GameLoginPlugin.class, BaseComponent.class, HostComponent.class, FrameComponent.class, PlatformAdapter.class, SocialManager.class, OrderPayPopup.class, StageComponent.class, PanelComponent.class, CircleCountdownView.class, AspectRatioFrameLayout.class, StyledTextView.class, NodeComponent.class, LinkComponent.class, PortComponent.class, SlotComponent.class, CellComponent.class, WebActivity.class, WebViewActivity.class, SplashActivity.class, TileComponent.class, WebPageActivity.class, PieceComponent.class, ItemComponent.class, RealnameLoginActivity.class, BlockComponent.class, DorveBexActivity.class, PopupActivity.class, UnitComponent.class, ElementComponent.class, AppFileProvider.class, PartComponent.class, ServiceRegistry.class, AdapterRegistry.class, AnalyticsAdapter.class, FeatureComponent.class, TaskComponent.class, JobComponent.class, StepComponent.class, ProviderRegistry.class, ReyunUmengChannel.class, ComponentRegistry.class, ModuleRegistry.class, RouteRegistry.class, TrackingChannel.class, PluginRegistry.class, PhaseComponent.class, GameSdkBridge.class, SdkBootstrap.class, NativeBridge.class, PathComponent.class, TrackingSdk.class, LayerComponent.class, AnchorComponent.class, HubComponent.class, AppContextHelper.class, NativeReporter.class, GateComponent.class, NativeLogBridge.class, CoreComponent.class, ConfigStore.class, AdBridge.class, SocialSdkFacade.class, DockComponent.class, AppInfo.class, RelayComponent.class};
}
