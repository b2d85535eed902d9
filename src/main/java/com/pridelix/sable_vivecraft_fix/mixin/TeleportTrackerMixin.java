/*
 * Mixin into Vivecraft's TeleportTracker that changes VR teleporting around Sable sub-levels,
 * steered by the client config. When blocking from a sub-level is enabled and a sub-level tracks
 * the player, activeProcess is cancelled at its start and the teleport state is zeroed. The
 * destination check either rejects hits on blocks contained in a sub-level, or, when that is
 * allowed, projects the accepted destination and the arc end into world coordinates and records
 * this in a flag. That flag, together with current tracking, decides whether activeProcess clears
 * the tracking sub-level and skips the teleported-flag call. Warnings go to the action bar in red
 * and are throttled by a one-second cooldown held per tracker instance.
 */
package com.pridelix.sable_vivecraft_fix.mixin;

import com.pridelix.sable_vivecraft_fix.config.SableVivecraftFixClientConfig;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.vivecraft.client.VivecraftVRMod;
import org.vivecraft.client_vr.extensions.PlayerExtension;
import org.vivecraft.client_vr.gameplay.trackers.TeleportTracker;

@Mixin(value = TeleportTracker.class, remap = false)
public abstract class TeleportTrackerMixin {
    @Shadow
    private Vec3 movementTeleportDestination;

    @Shadow
    private int movementTeleportTimer;

    @Shadow
    @Final
    private Vec3[] movementTeleportArc;

    @Shadow
    public int movementTeleportArcSteps;

    @Shadow
    public double movementTeleportProgress;

    @Unique
    private static final long SABLE_VIVECRAFT_FIX$WARNING_COOLDOWN_MS = 1000L;

    /**
     * Long.MIN_VALUE means no warning has been shown yet. showWarning tests for it explicitly,
     * because now minus MIN_VALUE would overflow to a negative number below the cooldown and
     * suppress the first warning.
     */
    @Unique
    private long sableVivecraftFix$lastWarningTimeMs = Long.MIN_VALUE;

    /**
     * Set only when an accepted destination was projected out of a sub-level. It is reset at the
     * start of every destination check and by resetTeleportState, so it describes the latest
     * check.
     */
    @Unique
    private boolean sableVivecraftFix$destinationWasSubLevel;

    @Inject(method = "activeProcess(Lnet/minecraft/client/player/LocalPlayer;)V", at = @At("HEAD"),
            cancellable = true)
    private void sableVivecraftFix$disableTeleportFromSubLevel(LocalPlayer player, CallbackInfo ci) {
        if (!SableVivecraftFixClientConfig.shouldBlockTeleportFromSubLevel()) {
            return;
        }

        // Only players a sub-level currently tracks are affected; for everyone else the original
        // activeProcess runs unchanged.
        if (player == null || Sable.HELPER.getTrackingSubLevel(player) == null) {
            return;
        }

        // The warning appears only while the teleport key is held, so a player merely standing on
        // a sub-level sees nothing.
        if (VivecraftVRMod.INSTANCE.keyTeleport.isDown()) {
            sableVivecraftFix$showWarning(player, SableVivecraftFixClientConfig.teleportFromSubLevelMessage());
        }

        // Zeroing the destination, arc steps, progress and timer before cancelling leaves no
        // pending teleport for later calls once the player leaves the sub-level.
        sableVivecraftFix$resetTeleportState();
        ci.cancel();
    }

    @Inject(method = "checkAndSetTeleportDestination(Lnet/minecraft/client/player/LocalPlayer;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/BlockHitResult;)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void sableVivecraftFix$rejectSubLevelDestination(LocalPlayer player,
                                                             Vec3 start,
                                                             BlockHitResult collision,
                                                             CallbackInfoReturnable<Boolean> cir) {
        // Cleared before either check returns, so a true value left from an earlier destination
        // cannot carry over to this one.
        sableVivecraftFix$destinationWasSubLevel = false;

        if (!SableVivecraftFixClientConfig.shouldBlockTeleportToSubLevel()) {
            return;
        }

        if (player == null || collision == null) {
            return;
        }

        // Setting the return value at HEAD skips the original check entirely, so no destination is
        // written for a hit inside a sub-level.
        if (Sable.HELPER.getContaining(player.level(), collision.getBlockPos()) != null) {
            sableVivecraftFix$showWarning(player, SableVivecraftFixClientConfig.teleportToSubLevelMessage());
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "checkAndSetTeleportDestination(Lnet/minecraft/client/player/LocalPlayer;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/BlockHitResult;)Z",
            at = @At("RETURN"))
    private void sableVivecraftFix$projectAcceptedDestinationToWorld(LocalPlayer player,
                                                                    Vec3 start,
                                                                    BlockHitResult collision,
                                                                    CallbackInfoReturnable<Boolean> cir) {
        // When blocking is on, sub-level hits were already rejected at HEAD, so there is nothing
        // to project.
        if (SableVivecraftFixClientConfig.shouldBlockTeleportToSubLevel()) {
            return;
        }

        // A false return means the original check did not accept a destination, so the fields are
        // left as they are.
        if (player == null || collision == null || !cir.getReturnValueZ()) {
            return;
        }

        Level level = player.level();
        if (Sable.HELPER.getContaining(level, collision.getBlockPos()) == null) {
            return;
        }

        // The hit lies in sub-level space; map the destination and the arc end back into world coordinates.
        sableVivecraftFix$destinationWasSubLevel = true;
        this.movementTeleportDestination = Sable.HELPER.projectOutOfSubLevel(level, this.movementTeleportDestination);

        // Example: with 5 arc steps the last point is index 4. With 0 steps the index is -1, and
        // the bounds check skips the update.
        int arcEndIndex = this.movementTeleportArcSteps - 1;
        if (arcEndIndex >= 0 && arcEndIndex < this.movementTeleportArc.length) {
            Vec3 arcEnd = this.movementTeleportArc[arcEndIndex];
            if (arcEnd != null) {
                this.movementTeleportArc[arcEndIndex] = Sable.HELPER.projectOutOfSubLevel(level, arcEnd);
            }
        }
    }

    // For teleports involving a sub-level, skip the teleported flag so a normal move packet is sent.
    @Redirect(method = "activeProcess(Lnet/minecraft/client/player/LocalPlayer;)V",
            at = @At(value = "INVOKE",
                    target = "Lorg/vivecraft/client_vr/extensions/PlayerExtension;vivecraft$setTeleported(Z)V"))
    private void sableVivecraftFix$useNormalMovePacketForSubLevelTeleport(PlayerExtension playerExtension,
                                                                          boolean teleported) {
        LocalPlayer player = (LocalPlayer) playerExtension;

        // When a sub-level is involved, tracking is cleared and vivecraft$setTeleported is not
        // called at all, neither with true nor with false.
        if (sableVivecraftFix$involvesSubLevel(player)) {
            sableVivecraftFix$clearTrackingSubLevel(player);
            return;
        }

        playerExtension.vivecraft$setTeleported(teleported);
    }

    @Inject(method = "activeProcess(Lnet/minecraft/client/player/LocalPlayer;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;moveTo(DDD)V"))
    private void sableVivecraftFix$clearTrackingBeforeTeleport(LocalPlayer player, CallbackInfo ci) {
        // Runs just before each moveTo call in activeProcess, so the player is moved with no
        // tracking sub-level set.
        if (sableVivecraftFix$involvesSubLevel(player)) {
            sableVivecraftFix$clearTrackingSubLevel(player);
        }
    }

    @Unique
    private boolean sableVivecraftFix$involvesSubLevel(LocalPlayer player) {
        // The flag matters once tracking has been cleared: after either hook clears it, a teleport
        // that targeted a sub-level is still recognised through destinationWasSubLevel.
        return this.sableVivecraftFix$destinationWasSubLevel || Sable.HELPER.getTrackingSubLevel(player) != null;
    }

    @Unique
    private static void sableVivecraftFix$clearTrackingSubLevel(LocalPlayer player) {
        ((EntityMovementExtension) player).sable$setTrackingSubLevel(null);
    }

    @Unique
    private void sableVivecraftFix$resetTeleportState() {
        this.movementTeleportDestination = Vec3.ZERO;
        this.movementTeleportArcSteps = 0;
        this.movementTeleportProgress = 0.0;
        this.movementTeleportTimer = 0;
        this.sableVivecraftFix$destinationWasSubLevel = false;
    }

    @Unique
    private void sableVivecraftFix$showWarning(LocalPlayer player, String message) {
        // An empty configured message hides the warning and also leaves the cooldown timestamp
        // unchanged.
        if (message.isEmpty()) {
            return;
        }

        long now = Util.getMillis();
        // Example: a warning shown at 10000 ms suppresses further ones until 11000 ms, so a call
        // at 10999 returns early.
        if (this.sableVivecraftFix$lastWarningTimeMs != Long.MIN_VALUE
                && now - this.sableVivecraftFix$lastWarningTimeMs < SABLE_VIVECRAFT_FIX$WARNING_COOLDOWN_MS) {
            return;
        }

        this.sableVivecraftFix$lastWarningTimeMs = now;
        // Passing true sends the text to the action bar instead of the chat.
        player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
    }
}
