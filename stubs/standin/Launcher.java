// Stand-in launcher of the game: it loads the @Mod class as FML would, makes an integrated server and a client
// world with one player, and carries out the player's commands, one a line (see the README).
package standin;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Launcher {
    public final Minecraft mc = new Minecraft();
    public final World server = new World(false);
    public final World client = new World(true);
    public final EntityPlayerMP serverPlayer = new EntityPlayerMP(server, "Player");
    public final EntityPlayer clientPlayer = new EntityPlayer(client, "Player");
    private int mouseX;
    private int mouseY;

    public Launcher(String modClass, File configDir) throws Exception {
        Class<?> c = Class.forName(modClass);
        Object mod = c.newInstance();
        for (Field field : c.getDeclaredFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(mod, mod);
            }
            if (field.isAnnotationPresent(SidedProxy.class)) {
                field.set(mod, Class.forName(field.getAnnotation(SidedProxy.class).clientSide()).newInstance());
            }
        }
        for (Method method : c.getDeclaredMethods()) {
            // Only pre-initialization handlers run. FML also sends the initialization and
            // post-initialization events, which this launcher never does.
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == FMLPreInitializationEvent.class) {
                method.invoke(mod, new FMLPreInitializationEvent(configDir));
            }
        }
        mc.field_71441_e = client;
        mc.field_71439_g = clientPlayer;
        mc.serverPlayer = serverPlayer;
    }

    public String run(String line) throws Exception {
        String[] a = (line.trim() + " 0 0 0").split("\\s+");
        int x = Integer.parseInt(a[1]);
        int y = Integer.parseInt(a[2]);
        int z = Integer.parseInt(a[3]);
        GuiScreen screen = mc.field_71462_r;
        if (screen == null && a[0].matches("click|release|wheel|key")) {
            return "no screen open";
        }
        switch (a[0]) {
            case "place":
                server.func_147449_b(x, y, z, GameRegistry.blocks.get(a[4]));
                client.func_147449_b(x, y, z, GameRegistry.blocks.get(a[4]));
                break;
            case "use":
                client.func_147439_a(x, y, z).func_149727_a(client, x, y, z, clientPlayer, 1, 0.5F, 1.0F, 0.5F);
                server.func_147439_a(x, y, z).func_149727_a(server, x, y, z, serverPlayer, 1, 0.5F, 1.0F, 0.5F);
                break;
            case "goto":
                serverPlayer.func_70107_b(x, y, z);
                clientPlayer.func_70107_b(x, y, z);
                break;
            case "move":
                mouseX = x;
                mouseY = y;
                draw();
                break;
            case "click":
            case "release":
                Mouse.eventX = mouseX = x;
                Mouse.eventY = mouseY = y;
                Mouse.eventButton = 0;
                Mouse.eventButtonState = a[0].equals("click");
                screen.func_146274_d();
                Mouse.eventButton = -1;
                break;
            case "wheel":
                Mouse.eventDWheel = x;
                screen.func_146274_d();
                Mouse.eventDWheel = 0;
                break;
            case "key":
                Keyboard.eventKey = x;
                screen.func_146282_l();
                break;
            case "tick":
                for (int i = 0; i < x; i++) {
                    server.func_72939_s();
                    client.func_72939_s();
                    if (mc.field_71462_r != null) {
                        mc.field_71462_r.func_73876_c();
                    }
                    Thread.sleep(50);
                }
                break;
            case "screen":
                return draw();
            case "sounds":
                synchronized (mc.func_147118_V().field_147694_f.field_148620_e) {
                    return "sounds: " + mc.func_147118_V().field_147694_f.field_148620_e.sources;
                }
            case "break":
                server.func_147468_f(x, y, z);
                client.func_147468_f(x, y, z);
                break;
            default:
                return "unknown command";
        }
        return "done, screen: " + (mc.field_71462_r == null ? "none" : mc.field_71462_r.getClass().getSimpleName());
    }

    // One frame at the mouse: what the font renderer and the tessellator drew
    private String draw() {
        mc.field_71466_p.drawn.clear();
        Tessellator.field_78398_a.drawn.clear();
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
        }
        return "frame:\n  " + String.join("\n  ", mc.field_71466_p.drawn) + "\n  " + String.join("\n  ", Tessellator.field_78398_a.drawn);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.level", "INFO");
        Launcher game = new Launcher(args[0], new File(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line + "\n" + game.run(line));
            }
        }
    }
}
