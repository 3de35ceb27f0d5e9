// Stand-in for the game's Entity, with Forge's extended properties.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public class Entity {
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public int field_71093_bK;
    public boolean field_70128_L;
    private final Map<String, IExtendedEntityProperties> extendedProperties = new HashMap<>();

    public Entity(World world) {
        this.field_70170_p = world;
    }

    public boolean func_70089_S() {
        return !field_70128_L;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public IExtendedEntityProperties getExtendedProperties(String identifier) {
        return extendedProperties.get(identifier);
    }

    public String registerExtendedProperties(String identifier, IExtendedEntityProperties properties) {
        // A repeated identifier overwrites the earlier entry here. Forge keeps both by adding a
        // number to the new identifier and returns that new identifier.
        extendedProperties.put(identifier, properties);
        properties.init(this, field_70170_p);
        return identifier;
    }
}
