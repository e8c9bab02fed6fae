// Stand-in for Forge's ServerStartingEvent (see README): posted once the server has loaded its data.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
