// Stand-in for Minecraft's CharacterEvent: a typed code point.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
