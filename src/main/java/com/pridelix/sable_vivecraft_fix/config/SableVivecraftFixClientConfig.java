/*
 * Defines a client config with two sections, teleportFromSubLevel and teleportToSubLevel. Each
 * section holds a blockTeleport flag, which defaults to false, and an action-bar message string,
 * and static getters expose all four values. The spec is built once in the static initializer. The
 * teleport mixin calls the getters whenever it decides whether to block a teleport or show a
 * warning.
 */
package com.pridelix.sable_vivecraft_fix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SableVivecraftFixClientConfig {
    /**
     * The spec is assigned last in the static block, after all four values are defined, so it
     * contains every entry.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue BLOCK_TELEPORT_FROM_SUB_LEVEL;
    private static final ModConfigSpec.ConfigValue<String> TELEPORT_FROM_SUB_LEVEL_MESSAGE;
    private static final ModConfigSpec.BooleanValue BLOCK_TELEPORT_TO_SUB_LEVEL;
    private static final ModConfigSpec.ConfigValue<String> TELEPORT_TO_SUB_LEVEL_MESSAGE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("玩家已经站在 Sable 物理结构上时的瞬移设置。")
                .push("teleportFromSubLevel");
        BLOCK_TELEPORT_FROM_SUB_LEVEL = builder
                .comment("是否禁止站在物理结构上的玩家使用 Vivecraft 瞬移。")
                .define("blockTeleport", false);
        TELEPORT_FROM_SUB_LEVEL_MESSAGE = builder
                .comment("禁止瞬移时显示在动作栏中的红色提示文案；留空可隐藏提示。")
                .define("message", "站在物理结构上时无法使用瞬移");
        // pop closes the section, so the next push starts a sibling section instead of nesting
        // inside this one. That is why both sections can reuse the key names blockTeleport and
        // message: their paths differ.
        builder.pop();

        builder.comment("玩家从正常世界尝试瞬移到 Sable 物理结构上时的设置。")
                .push("teleportToSubLevel");
        BLOCK_TELEPORT_TO_SUB_LEVEL = builder
                .comment("是否禁止玩家从正常世界瞬移到物理结构上。")
                .define("blockTeleport", false);
        TELEPORT_TO_SUB_LEVEL_MESSAGE = builder
                .comment("禁止瞬移时显示在动作栏中的红色提示文案；留空可隐藏提示。")
                .define("message", "暂不允许瞬移到物理结构上");
        builder.pop();

        SPEC = builder.build();
    }

    private SableVivecraftFixClientConfig() {
    }

    public static boolean shouldBlockTeleportFromSubLevel() {
        return BLOCK_TELEPORT_FROM_SUB_LEVEL.getAsBoolean();
    }

    /**
     * If the configured string is empty, the mixin's warning helper shows nothing for this case.
     */
    public static String teleportFromSubLevelMessage() {
        return TELEPORT_FROM_SUB_LEVEL_MESSAGE.get();
    }

    public static boolean shouldBlockTeleportToSubLevel() {
        return BLOCK_TELEPORT_TO_SUB_LEVEL.getAsBoolean();
    }

    public static String teleportToSubLevelMessage() {
        return TELEPORT_TO_SUB_LEVEL_MESSAGE.get();
    }
}
