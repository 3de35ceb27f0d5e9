// Stand-in for FML's SimpleNetworkWrapper: a message goes through its bytes to the other side's handler.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry.TargetPoint;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

public class SimpleNetworkWrapper {
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> serverHandlers = new HashMap<>();
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<>();

    /**
     * The discriminator is ignored; FML writes it into each packet to find the message class.
     */
    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        try {
            (side == Side.SERVER ? serverHandlers : clientHandlers).put(message, (IMessageHandler<IMessage, ?>) handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendToServer(IMessage message) {
        deliver(serverHandlers, message, new MessageContext(Minecraft.func_71410_x().serverPlayer.field_71135_a));
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        // Delivers at once and only to serverPlayer; FML sends to any player's connection.
        if (player == Minecraft.func_71410_x().serverPlayer) {
            deliver(clientHandlers, message, new MessageContext(null));
        }
    }

    public void sendToAllAround(IMessage message, TargetPoint point) {
        EntityPlayerMP player = Minecraft.func_71410_x().serverPlayer;
        if (player.field_71093_bK == point.dimension && player.func_70092_e(point.x, point.y, point.z) < point.range * point.range) {
            sendTo(message, player);
        }
    }

    private void deliver(Map<Class<?>, IMessageHandler<IMessage, ?>> handlers, IMessage message, MessageContext ctx) {
        try {
            ByteBuf buf = Unpooled.buffer();
            message.toBytes(buf);
            IMessage received = message.getClass().newInstance();
            received.fromBytes(buf);
            handlers.get(message.getClass()).onMessage(received, ctx);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
