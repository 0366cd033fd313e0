// Stand-in for Fabric API's CommandRegistrationCallback (command API v2): lets mods add commands to the server's dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/** Called once per command manager, when it is created, to register commands. */
@FunctionalInterface
public interface CommandRegistrationCallback {

    /** The event; its invoker calls every registered callback in registration order. */
    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
        callbacks -> (dispatcher, registryAccess, environment) -> {
            for (CommandRegistrationCallback callback : callbacks) {
                callback.register(dispatcher, registryAccess, environment);
            }
        });

    /** Adds commands to {@code dispatcher}. */
    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
                  class_2170.class_5364 environment);
}
