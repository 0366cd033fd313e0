// Build-time stand-in for Fabric Loader's mixin application: the platform agent of the weaver.
package stubs.weave;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.util.Constants;
import org.spongepowered.asm.util.IConsumer;

/**
 * Named by {@link WeaveService#getPlatformAgents()}; Mixin creates it by its no-argument
 * constructor. It gives the side (CLIENT, so the config's "client" mixins apply too: the
 * integrated server and the client share one class set) and keeps the phase switch Mixin wires
 * to the service, which {@link Weaver} uses to enter the DEFAULT phase.
 */
public final class WeaveAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    static volatile IConsumer<Phase> phaseConsumer;

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return Constants.SIDE_CLIENT;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        WeaveAgent.phaseConsumer = phaseConsumer;
    }

    @Override
    public void unwire() {
        phaseConsumer = null;
    }
}
