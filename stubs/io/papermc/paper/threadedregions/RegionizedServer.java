package io.papermc.paper.threadedregions;

/** Stand-in marker: its presence on the class path tells a plug-in that it runs on Folia. */
public class RegionizedServer {}
