// Stand-in for the game's NBTTagCompound: values kept with their tag types.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    private final HashMap<String, Object> tags = new HashMap<>();

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public boolean func_150297_b(String key, int tagType) {
        Object value = tags.get(key);
        // Knows only these four types. The game also matches a compound as 10 and any number for
        // 99.
        return tagType == (value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Float ? 5 : value instanceof String ? 8 : 0);
    }

    public boolean func_74767_n(String key) {
        return func_150297_b(key, 1) && (Byte) tags.get(key) != 0;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? (String) tags.get(key) : "";
    }

    public float func_74760_g(String key) {
        return func_150297_b(key, 5) ? (Float) tags.get(key) : 0.0F;
    }

    public int func_74762_e(String key) {
        return func_150297_b(key, 3) ? (Integer) tags.get(key) : 0;
    }

    public NBTTagCompound func_74775_l(String key) {
        // Gives null for a missing key, unlike the game, which gives a new empty compound.
        return (NBTTagCompound) tags.get(key);
    }

    public void func_74782_a(String key, NBTTagCompound value) {
        tags.put(key, value);
    }

    public void func_74757_a(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, value);
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, value);
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public boolean func_82582_d() {
        return tags.isEmpty();
    }

    // The stand-in's wire form, for FML's ByteBufUtils
    public void writeTo(ByteBuf buf) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new ByteBufOutputStream(buf))) {
            out.writeObject(tags);
        }
    }

    @SuppressWarnings("unchecked")
    public static NBTTagCompound readFrom(ByteBuf buf) throws Exception {
        NBTTagCompound nbt = new NBTTagCompound();
        try (ObjectInputStream in = new ObjectInputStream(new ByteBufInputStream(buf))) {
            nbt.tags.putAll((Map<String, Object>) in.readObject());
        }
        return nbt;
    }
}
