// Stand-in for Minecraft's Ticket.
package net.minecraft.server.level;

public class Ticket {
    private final TicketType type;
    private final int ticketLevel;

    public Ticket(TicketType type, int ticketLevel) {
        this.type = type;
        this.ticketLevel = ticketLevel;
    }

    public TicketType getType() {
        return type;
    }

    public int getTicketLevel() {
        return ticketLevel;
    }
}
