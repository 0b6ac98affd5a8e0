package org.bukkit.entity;

/** Stand-in entity: only counted. */
public class Entity {}
