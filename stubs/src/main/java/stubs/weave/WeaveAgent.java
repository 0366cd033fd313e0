// Build-time stand-in for Fabric Loader's mixin application: the platform agent of the weaver.
package stubs.weave;

import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.util.Constants;
import org.spongepowered.asm.util.IConsumer;

/**
 * Gives the side CLIENT (so "client" mixins apply too: server and client share one class set) and
 * keeps the phase switch Mixin wires, for {@link Weaver}.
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
    public List<IContainerHandle> getMixinContainers() {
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
