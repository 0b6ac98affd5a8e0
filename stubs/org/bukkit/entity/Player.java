package org.bukkit.entity;

/** Stand-in player, for PlaceholderAPI's signatures. */
public class Player extends Entity {}
