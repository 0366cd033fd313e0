// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657): a player's profile, inventory, abilities and game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import stubs.world.Inventory;

/** What the server player and the client's copy of it share. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final class_1656 abilities = new class_1656();
    private class_1934 gameMode = class_1934.SURVIVAL;

    /** Its UUID is the profile's. */
    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.method_5826(profile.getId());
    }

    /** getGameProfile. */
    public GameProfile method_7334() {
        return profile;
    }

    /** getName: the profile name. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getAbilities. */
    public class_1656 method_31549() {
        return abilities;
    }

    public Inventory stubs_inventory() {
        return inventory;
    }

    public class_1934 stubs_gameMode() {
        return gameMode;
    }

    /** The field only; server players change modes through class_3225. */
    public void stubs_setGameMode(class_1934 mode) {
        this.gameMode = mode;
    }

    /** isSpectator. */
    public boolean method_7325() {
        return gameMode == class_1934.SPECTATOR;
    }

    /** canHit: spectators cannot be clicked. */
    @Override
    public boolean method_5863() {
        return !method_7325() && super.method_5863();
    }

    /** getStackInHand: the selected hotbar slot; the off hand is always empty here. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? inventory.stubs_mainHand() : class_1799.field_8037;
    }

    /** giveItemStack: false (with what is left) when the inventory is full. */
    public boolean method_7270(class_1799 stack) {
        return inventory.stubs_insert(stack);
    }

    /** dropItem: an item entity thrown from the eyes along the look; null on clients or for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960() || !(method_37908() instanceof class_3218 world)) {
            return null;
        }
        class_243 at = method_33571().method_1019(method_5720().method_1021(1.0)).method_1023(0, 0.3, 0);
        // retainOwnership is unused: nothing in the stand-in asks who threw an item.
        class_1542 item = new class_1542(world, at.field_1352, at.field_1351, at.field_1350, stack);
        world.method_8649(item);
        return item;
    }

    /** sendMessage(text, overlay): the client's copy shows it in chat or the action bar; class_3222 sends it. */
    public void method_7353(class_2561 message, boolean overlay) {
        if (method_37908().field_9236) {
            class_310.method_1551().stubs_showMessage(message, overlay);
        }
    }

    @Override
    protected float method_18378(class_4050 pose, class_4048 dimensions) {
        return 1.62F;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // 9 = list tag, 10 = compound tag
        inventory.stubs_read(nbt.method_10554("Inventory", 10));
        inventory.stubs_select(nbt.method_10550("SelectedItemSlot"));
        for (class_1934 mode : class_1934.values()) {
            if (mode.method_8381().equals(nbt.method_10558("GameMode"))) {
                gameMode = mode;
            }
        }
        class_2487 flight = nbt.method_10562("Abilities");
        abilities.field_7478 = flight.method_10577("mayfly");
        abilities.field_7479 = flight.method_10577("flying");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Inventory", inventory.stubs_write());
        nbt.method_10569("SelectedItemSlot", inventory.stubs_selected());
        nbt.method_10582("GameMode", gameMode.method_8381());
        class_2487 flight = new class_2487();
        flight.method_10556("mayfly", abilities.field_7478);
        flight.method_10556("flying", abilities.field_7479);
        nbt.method_10566("Abilities", flight);
    }
}
