package com.selnera.inventory.gui;

import com.selnera.config.RadioConfig;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.main.MainRegistry;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.sound.AudioVisualizer;
import com.selnera.sound.Radio;
import com.selnera.tileentity.machine.TileEntityThreePointSixFMRadio;
import com.selnera.util.fauxpointtwelve.BlockPos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class GuiScreenThreePointSixFMRadio extends GuiScreen
{
	/** The texture resource used in the GUI */
	private static final ResourceLocation texture = new ResourceLocation("hbm", "textures/gui/machine/gui_radio_web.png");
	// Reference to the radio TE for the associated GUI instance
	private final TileEntityThreePointSixFMRadio radio;
	// Position of the polled radio
	private final BlockPos pos;
	// Reference to the client player property
	private final HbmPlayerProps props = HbmPlayerProps.getData(Minecraft.func_71410_x().field_71439_g);
	
	// Current gui state
	private GuiState guiState = GuiState.DEFAULT;
	// Small information display labels and status icon
	private InfoTextField topTextField;
	private InfoTextField bottomTextField;
	// Volume slider and range slider
	private VolumeSlider volumeSlider;
	private RangeSlider rangeSlider;
	// Stream selection list and its stations
	private ScrollListView scrollListView;
	private volatile List<ScrollListView.ScrollViewItem> selectionItems = new ArrayList<>();
	// The view a click began in: a view that the click builds takes none of it
	private GuiState clickedState;
	
	// On/off button
	private ToggleButton buttonToggleActive;
	// Refresh/reconnect button to try to fix a connection
	private Button buttonRefresh;
	// User mode toggle (individual/shared)
	private ToggleButton buttonToggleMultiuser;
	// Additional info panel button
	private Button buttonInfoPanel;
	// Selection Panel Button
	private Button buttonSelectionPanel;
	// Single mode toggle
	private ToggleButton buttonToggleSingle;
	// HUD sync toggle (on/off)
	private ToggleButton buttonToggleSync;
	// Visualizer on/off toggle button
	private ToggleButton buttonToggleVisualizer;
	// All the buttons for the main view
	private final List<Button> mainViewButtons = new ArrayList<>();
	
	// Close
	private static final int BUTTON_CLOSE = 999;
	// Selection list rows, one button id each
	private static final int BUTTON_LIST = 200;
	// Button toggle states
	private static final int BUTTON_STATE_OFF = 0;
	private static final int BUTTON_STATE_ON = 1;
	
	// The primary gui states exposed to the user
	private enum GuiState {
		// Normal interaction view
		DEFAULT,
		// Audio visualizer view
		VISUALIZER,
		// Info panel
		INFO,
		// Selection Panel for selecting the source / station
		SELECTION;
	} 
	
	public GuiScreenThreePointSixFMRadio(TileEntityThreePointSixFMRadio radio)
	{
		this.radio = radio;
		pos = new BlockPos(radio);
	}
	
	/* 
	 * Private helper getters
	 */
	
	private int getXSize()
	{
		return 256;
	}
	
	private int getYSize()
	{
		// The extended panel height, 182, applies to every state other than DEFAULT.
		return guiState != GuiState.DEFAULT ? 182 : 86;
	}
	
	private int getLeft()
	{
		// The GUI is centred horizontally, e.g. a 480-wide screen gives (480 − 256) / 2 = 112.
		return (this.field_146294_l - this.getXSize()) / 2;
	}
	
	private int getTop()
	{
		return (this.field_146295_m - this.getYSize()) / 2;
	}
	
	@Override
	public void func_73866_w_()
	{
		super.func_73866_w_();
		this.initGui(props.isRadioVisualizerEnabled() ? GuiState.VISUALIZER : GuiState.DEFAULT);
	}
	
	private void initGui(GuiState state)
	{
		// Every control reference is cleared, so a state switch never keeps controls from the
		// previous view. DEFAULT and VISUALIZER rebuild them, SELECTION builds its list and close button.
		guiState = state;
		// Reset button & control lists
		mainViewButtons.clear();
		field_146292_n.clear();
		buttonToggleActive = null;
		buttonRefresh = null;
		buttonToggleMultiuser = null;
		buttonInfoPanel = null;
		buttonSelectionPanel = null;
		buttonToggleSingle = null;
		buttonToggleSync = null;
		buttonToggleVisualizer = null;
		topTextField = null;
		bottomTextField = null;
		volumeSlider = null;
		rangeSlider = null;
		scrollListView = null;
		// Enable key repeat events for the text boxes
		Keyboard.enableRepeatEvents(true);
		// Local variables for putting together button widths, origin, etc
		final int left = this.getLeft();
		final int top = this.getTop();
		// TODO: Testing!
		Radio.fetchAvailableChannels().thenAcceptAsync((entries) -> {
			MainRegistry.logger.info("\n" + entries.entrySet().stream()
					.map((e) -> e.getKey() + ":\n" + e.getValue().entrySet().stream()
							.map((e2) -> " - " + e2.getKey() + ": " + e2.getValue() + "\n")
							.reduce("", String::concat)
					)
					.reduce("", String::concat)
			);
		});
		
		switch(state)
		{
		case DEFAULT:
		case VISUALIZER:
			// Stream control related buttons
			final int[][] buttonUVActive = new int[][]{new int[]{-1, -1}, new int[]{0, 238}};
			final int[][] buttonUVMultiuser = new int[][]{new int[]{-1, -1}, new int[]{18, 238}};
			final int[][] buttonUVSingle = new int[][]{new int[]{-1, -1}, new int[]{36, 238}};
			final int[][] buttonUVSync = new int[][]{new int[]{-1, -1}, new int[]{54, 238}};
			final int[][] buttonUVVisualizer = new int[][]{new int[]{-1, -1}, new int[]{72, 238}};
			// On/Off
			mainViewButtons.add(buttonToggleActive = new ToggleButton(
					100,
					left + 7,
					top + 17,
					Arrays.asList("Turn on", "Turn off"),
					() -> this.booleanToButtonState(radio.isActive()),
					this::activationStateHandler,
					buttonUVActive
			));
			// Refresh
			mainViewButtons.add(buttonRefresh = new Button(
					101,
					left + 7,
					top + 39,
					"Reconnect/Refresh"
			));
			// Multiuser
			mainViewButtons.add(buttonToggleMultiuser = new ToggleButton(
					102,
					left + 7,
					top + 61,
					Arrays.asList("User mode: Individual", "User mode: Shared"),
					() -> this.booleanToButtonState(radio.isMultiuser),
					this::noopStateSaver,
					buttonUVMultiuser
			));
			// Source/station & more info panel
			mainViewButtons.add(buttonInfoPanel = new Button(
					110,
					left + 165,
					top + 17,
					"More info...."
			));
			mainViewButtons.add(buttonSelectionPanel = new Button(
					111,
					left + 165,
					top + 39,
					"Select radio stream"
			));
			// Single mode
			mainViewButtons.add(buttonToggleSingle = new ToggleButton(
					120,
					left + 187,
					top + 61,
					Arrays.asList("Single mode: Off", "Single mode: On"),
					() -> this.booleanToButtonState(props.checkRadioSingle(field_146297_k.field_71441_e, pos)),
					this::noopStateSaver,
					buttonUVSingle
			));
			// HUD sync
			mainViewButtons.add(buttonToggleSync = new ToggleButton(
					121,
					left + 209,
					top + 61,
					Arrays.asList("HUD sync: Off (requires single mode)", "HUD sync: On"),
					() -> this.booleanToButtonState(props.checkRadioHUDSync(field_146297_k.field_71441_e, pos)),
					this::noopStateSaver,
					buttonUVSync
			));
			// Visualizer
			mainViewButtons.add(buttonToggleVisualizer = new ToggleButton(
					122,
					left + 231,
					top + 61,
					Arrays.asList("Visualizer: Off", "Visualizer: On"),
					() -> this.booleanToButtonState(props.isRadioVisualizerEnabled()),
					this::visualizerStateHandler,
					buttonUVVisualizer
			));
			// Volume and Range sliders
			mainViewButtons.add(volumeSlider = new VolumeSlider(500, left + 211, top + 18, this::getVolume, this::setVolume));
			mainViewButtons.add(rangeSlider = new RangeSlider(501, left + 209, top + 39, this::getRangeForSlider, this::setRangeForSlider));
			// Copy created buttons to the primary button list
			field_146292_n.addAll(mainViewButtons);
			
			// Both fields share one state supplier. Passing 0 and 1 here sets their default icons,
			// the same values resetTextFieldIcons restores.
			topTextField = new InfoTextField(left + 31, top + 19, 0, this::checkRadioState);
			bottomTextField = new InfoTextField(left + 31, top + 41, 1, this::checkRadioState);
			return;
		case SELECTION:
			// The stations show once they are fetched
			final ScrollListView view = scrollListView = new ScrollListView(left + 9, top + 20, 238, 156, () -> selectionItems);
			field_146292_n.addAll(view.listButtons);
			field_146292_n.add(new Button(BUTTON_CLOSE, left + 231, top + 1, "Close"));
			selectionItems = new ArrayList<>();
			Radio.fetchAvailableChannels().thenAccept((channels) -> this.showChannels(view, channels));
			return;
		}
	}
	
	// Each category a label row, each station a row that sets the radio's channel
	private void showChannels(ScrollListView view, Map<String, Map<String, String>> channels)
	{
		final String current = radio.getEffectiveClientData().radioChannel;
		final List<ScrollListView.ScrollViewItem> items = new ArrayList<>();
		for(Map.Entry<String, Map<String, String>> category : channels.entrySet())
		{
			final ScrollListView.ScrollViewItem label = view.new ScrollViewItem(category.getKey(), category.getKey(), null, false, null);
			label.label = true;
			items.add(label);
			for(Map.Entry<String, String> station : category.getValue().entrySet())
				items.add(view.new ScrollViewItem(station.getValue(), station.getKey(), station.getValue(), station.getValue().equals(current), this::selectChannel));
		}
		selectionItems = items;
	}
	
	// Sends the picked channel and returns to the main view
	private void selectChannel(String channel)
	{
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74778_a("channel", channel);
		PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(nbt, radio.field_145851_c, radio.field_145848_d, radio.field_145849_e));
		this.func_73866_w_();
	}
	
	/* Button callbacks and conversion functions */
	
	// NOOP state saver for the multiuser, single mode and HUD sync buttons
	private void noopStateSaver(int i) {}
	// Boolean to button state
	private int booleanToButtonState(boolean b)
	{
		return b ? BUTTON_STATE_ON : BUTTON_STATE_OFF;
	}
	// Activation state handler
	private void activationStateHandler(int i)
	{
		final float volume = (float)this.getVolume();
		final int range = this.getRange();
		// Turning on uses the configured channel with the clamped range. Turning off passes a null
		// channel.
		Radio.switchRadioChannel(pos, i == BUTTON_STATE_ON ? radio.getEffectiveClientData().radioChannel : null, volume, range);
	}
	// Visualizer toggle button state handler
	private void visualizerStateHandler(int i)
	{
		this.initGui(i == BUTTON_STATE_ON ? GuiState.VISUALIZER : GuiState.DEFAULT);
	}
	
	// Get the current configured radio volume
	private double getVolume()
	{
		return radio.getEffectiveClientData().volume;
	}
	
	// Set the current radio volume
	private void setVolume(double volume)
	{
		NBTTagCompound nbt = new NBTTagCompound();
		// Only a packet is sent here. The slider keeps showing the old value until the client data
		// reflects the change.
		nbt.func_74776_a("volume", (float)volume);
		PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(nbt, radio.field_145851_c, radio.field_145848_d, radio.field_145849_e));
	}
	
	// Get the current configured radio range in blocks
	private int getRange()
	{
		// The client value is clamped into [minRange, maxRange] before it is used for the slider,
		// the label or a channel switch.
		return MathHelper.func_76125_a(radio.getEffectiveClientData().range, radio.minRange, radio.maxRange);
	}
	
	// Get the current range as a value between 0 and 1
	private double getRangeForSlider()
	{
		// This maps the clamped range onto 0..1, e.g. min 1, max 101 and range 51 give 0.5. It
		// expects maxRange to be greater than minRange.
		return (double)(this.getRange() - radio.minRange) / (radio.maxRange - radio.minRange);
	}
	
	// Get the range from the range slider
	private void setRangeForSlider(double d)
	{
		NBTTagCompound nbt = new NBTTagCompound();
		// This is the inverse of getRangeForSlider, rounded to a whole block, e.g. 0.5 with min 1
		// and max 101 gives round(50) + 1 = 51.
		nbt.func_74768_a("range", (int)Math.round(d * (radio.maxRange - radio.minRange)) + radio.minRange);
		PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(nbt, radio.field_145851_c, radio.field_145848_d, radio.field_145849_e));
	}
	
	// Checks the state of the radio and returns the current connection state
	@SuppressWarnings("null")
	private RadioState checkRadioState()
	{
		// This runs from each text field's draw and from the visualizer every frame, so it is
		// evaluated several times per frame. It also rewrites the field texts and icons as a side
		// effect.
		final boolean isPlaying = Radio.isPlaying(pos);
		// Turned off
		if(buttonToggleActive.getToggleState() == BUTTON_STATE_OFF)
		{
			// Null means "off": the text fields and the visualizer then draw nothing.
			return null;
		}
		// Connected and operational
		else
		{
			// Erase problem icons
			this.resetTextFieldIcons();
			final String radioChannel = radio.getEffectiveClientData().radioChannel;
			String systemChannel = Radio.getChannelAt(pos);
			if(systemChannel == null) systemChannel = "";
			// The normal path needs the playing flag to match whether a channel is configured, and
			// the system's channel to equal the configured one. A null system channel counts as
			// empty, so an idle radio with no channel still matches.
			final boolean shouldPlay = !radioChannel.isEmpty();
			// Nominal running state (playing or not)
			if(shouldPlay == isPlaying && systemChannel.equals(radioChannel))
			{
				// Report a flagged problem
				if(radio.hasProblem)
				{
					this.setTextFieldIcons(1, 0);
					this.setInfoTexts("An unidentified error occurred", "Try hitting the refresh button");
					return RadioState.ERROR;
				}
				
				// Short-circuit return for when nothing is playing
				if(!shouldPlay)
				{
					this.setInfoTexts("3.6 Real NTM FM", "Select source -->");
					return RadioState.READY;
				}
				// Short-circuit return for pending connections
				if(Radio.isConnectionPending(pos))
				{
					this.setTextFieldIcons(0, 0);
					this.setInfoTexts("Connecting...", "Looking for stream");
					return RadioState.WARN;
				}
				// Short-circuit return for buffering streams
				if(Radio.isBuffering(pos))
				{
					this.setTextFieldIcons(0, 0);
					this.setInfoTexts("Buffering...", "Reticulating splines");
					return RadioState.WARN;
				}
				
				// Check if single-mode is not enabled or denied
				final boolean excluded = props.hasAnyRadioSingleMode() && !props.checkRadioSingle(field_146297_k.field_71441_e, pos);
				final boolean isNetwork = Radio.isNetworkStream(systemChannel);
				String musicInfo = Radio.getMusicInfo(systemChannel);
				final String stationInfo = "TODO: Station Info";
				// If no music info exists, show a pending message and an error icon
				if(musicInfo == null)
				{
					musicInfo = "Music info pending...";
					this.setTextFieldIcons(1, 1);
				}
				if(excluded)
				{
					// Everything's running, just inform the user another radio is active in single mode
					this.resetTextFieldIcons();
					this.setInfoTexts(
							musicInfo,
							"Another radio is currently playing in single mode, toggle single mode for this one, or disable it on the other one"
					);
					return RadioState.WARN;
				}
				
				// Finally set the music info texts, if there's no music info it'll be a pending message
				this.setInfoTexts(musicInfo, stationInfo);
				return isNetwork ? RadioState.PLAYING_STREAM : RadioState.PLAYING_FILE;
			}
			// Unknown mismatch
			else
			{
				// There's a problem -- warn/error depending on connection count
				if(Radio.getNetworkStreamCount() >= RadioConfig.maxConnections)
				{
					// When the mismatch coincides with the network stream limit being reached, it
					// is reported as a warning about the limit rather than as an internal error.
					this.setTextFieldIcons(1, 1);
					this.setInfoTexts("Maximum network connection count exceeded", "Shut down other radios' network streams or change the maximum connection count in the radio config, then refresh");
					return RadioState.WARN;
				}
				// State mismatch
				else
				{
					this.setTextFieldIcons(1, 0);
					this.setInfoTexts("Internal radio system state mismatch!", "Try hitting the refresh button");
					return RadioState.ERROR;
				}
			}
		}
	}
	
	private void resetTextFieldIcons()
	{
		topTextField.iconSet = 0;
		bottomTextField.iconSet = 1;
	}
	
	private void setTextFieldIcons(int top, int bottom)
	{
		topTextField.iconSet = top;
		bottomTextField.iconSet = bottom;
	}
	
	private void setInfoTexts(String top, String bottom)
	{
		topTextField.setText(top);
		bottomTextField.setText(bottom);
	}
	
	@Override
	protected void func_73864_a(int x, int y, int button)
	{
		clickedState = guiState;
		super.func_73864_a(x, y, button);
	}
	
	@Override
	protected void func_146284_a(GuiButton button)
	{
		switch(this.guiState)
		{
		case DEFAULT:
		case VISUALIZER:
			
			if(button.field_146124_l)
			{
				// Refresh button: Disconnects and reconnects the pair
				if(button.field_146127_k == buttonRefresh.field_146127_k)
				{
					// Disconnect first, then reconnect if it should be active
					radio.hasProblem = false;
					// The pair is disconnected first with a null channel. It is reconnected only
					// if the client data says the radio is active, so a refresh on an inactive
					// radio just disconnects it.
					Radio.switchRadioChannel(pos, null, 0, 0);
					if(radio.getEffectiveClientData().isActive) Radio.switchRadioChannel(pos, radio.getEffectiveClientData().radioChannel, (float)this.getVolume(), this.getRange());
				}
				// Selection panel
				if(button.field_146127_k == buttonSelectionPanel.field_146127_k)
				{
					// This returns before toggle handling, because initGui has just replaced the
					// button fields.
					this.initGui(GuiState.SELECTION);
					return;
				}
				
				// Stateful toggle button, toggles all the time
				if(button instanceof ToggleButton)
				{
					// The packet carries the cycled state. The buttons with a no-op saver show
					// their new state only once the provider's source reflects it.
					final boolean enable = ((ToggleButton)button).cycleToggle() == BUTTON_STATE_ON;
					NBTTagCompound nbt = new NBTTagCompound();
					if(button.field_146127_k == buttonToggleActive.field_146127_k)
						nbt.func_74757_a("active", enable);
					if(button.field_146127_k == buttonToggleMultiuser.field_146127_k)
						nbt.func_74757_a("multiuser", enable);
					if(button.field_146127_k == buttonToggleSingle.field_146127_k)
						nbt.func_74757_a("single", enable);
					if(button.field_146127_k == buttonToggleSync.field_146127_k)
						nbt.func_74757_a("hudsync", enable);
					if(button.field_146127_k == buttonToggleVisualizer.field_146127_k)
						nbt.func_74757_a("visualizer", enable);
					
					// A toggle whose id matches none of the keys leaves the compound empty, and
					// nothing is sent.
					if(!nbt.func_82582_d()) PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(nbt, radio.field_145851_c, radio.field_145848_d, radio.field_145849_e));
				}
			}
			return;
		case SELECTION:
			// A station row picks its channel, close returns without a change
			if(button instanceof ScrollListView.ScrollViewListButton)
			{
				final ScrollListView.ScrollViewItem item = ((ScrollListView.ScrollViewListButton)button).getItem();
				if(item != null && !item.label) item.onSelect.accept(item.id);
			}
			else if(button.field_146127_k == BUTTON_CLOSE) this.func_73866_w_();
			return;
		}
	}
	
	@Override
	public void func_146274_d()
	{
		super.func_146274_d();
		if(scrollListView != null) scrollListView.handleMouseInput();
	}
	
	@Override
	protected void func_73869_a(char typedChar, int keyCode)
	{
		// TODO: Keyboard listeners
		super.func_73869_a(typedChar, keyCode);
		if(keyCode == Keyboard.KEY_ESCAPE || keyCode == this.field_146297_k.field_71474_y.field_151445_Q.func_151463_i())
        {
            this.field_146297_k.field_71439_g.func_71053_j();
        }
	}
	
	@Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		this.func_146276_q_();
		GL11.glDisable(GL11.GL_RESCALE_NORMAL);
		RenderHelper.func_74518_a();
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(texture);
		// Render primary view background
		if(guiState != GuiState.DEFAULT)
		{
			// The extended background joins the top 82 rows to a 100-row panel read from v = 86.
			// That gives 182 rows in total, which matches getYSize for non-default states.
			this.func_73729_b(this.getLeft(), this.getTop(), 0, 0, 256, 82);
			this.func_73729_b(this.getLeft(), this.getTop() + 82, 0, 86, 256, 100);
			if(guiState == GuiState.VISUALIZER) drawVisualizer();
			else scrollListView.drawScrollView(mouseX, mouseY);
		}
		else
			this.func_73729_b(this.getLeft(), this.getTop(), 0, 0, 256, 86);
		// Render the info text fields, which SELECTION lacks
		if(topTextField != null)
		{
			this.topTextField.drawTextBox();
			this.bottomTextField.drawTextBox();
		}
		// Render any buttons
		super.func_73863_a(mouseX, mouseY, partialTicks);
		// Render primary view text hovers
		for(GuiButton guiButton : this.field_146292_n) if(guiButton instanceof Button) ((Button)guiButton).drawHover(mouseX, mouseY);
    }
	
	private void drawVisualizer()
	{
		final RadioState state = topTextField.getState();
		if(state == null) return;
		final String channel = radio.getEffectiveClientData().radioChannel;
		final AudioVisualizer visualizer = Radio.getVisualizer(pos, channel);
		final float[] samples = Radio.getVisualizerSamplesData(pos, channel);
		// Drawing is skipped unless the sample count equals the visualizer's buffer size.
		if(visualizer == null || samples == null || samples.length != visualizer.getBufferSize()) return;
		final int bandsPerOctave = 6;
		visualizer.configureAverages(11, bandsPerOctave);
		visualizer.process(samples);
		final float[] spectrum = visualizer.getAverages();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		Tessellator tessellator = Tessellator.field_78398_a;
		int displayedBars = spectrum.length;
		for(int i = 0; i < spectrum.length; i++)
		{
			// Bands whose centre lies above 10000 Hz are dropped, and the first one found ends the
			// list.
			if(visualizer.getAveragedFrequency(i) > 10000)
			{
				displayedBars = i;
				break;
			}
		}
		// With 6 bands per octave this is 6 / 2 + 1 = 4, so the four lowest bands are skipped and
		// bar 0 draws band 4.
		final int spectrumOffset = bandsPerOctave/2 + 1;
		displayedBars -= spectrumOffset;
		final int xSize = this.getXSize() - 18;
		final int left = this.getLeft() + 9;
		final int top = this.getTop() + 85;
		final int bottom = top + 88;
		// Each bar gets an equal slot across the 238 px width, e.g. 40 bars gives 5.95 px per
		// slot.
		final double slotWidth = (double)xSize / displayedBars;
		// The bar is drawn 1/1.1 of its slot, e.g. 5.41 px of 5.95, which leaves a small gap
		// between bars.
		final double barWidth = xSize / (displayedBars * 1.1);
		final int barMaxHeight = bottom - top;
		tessellator.func_78382_b();
		tessellator.func_78378_d(state.textColor);
		// Full brightness
		tessellator.func_78380_c(240);
		tessellator.func_78375_b(1.0F, 0.0F, 0.0F);
		for(int i = 0; i < displayedBars; i++)
		{
			// Bar height is spectrum^1.1 × 0.3, with a gain of √2 per octave (i / 6 octaves). That
			// doubles the gain every 12 bars, e.g. bar 12 gets ×2 and bar 24 gets ×4.
			double barHeight = Math.pow(spectrum[i + spectrumOffset], 1.1) * 0.3 * Math.pow(Math.sqrt(2), (double)i / bandsPerOctave);
			// Clamp to output height
			barHeight = Math.min(barHeight, barMaxHeight);
			double barLeft = left + i * slotWidth;
			tessellator.func_78377_a(barLeft + 0, bottom, field_73735_i);
			tessellator.func_78377_a(barLeft + barWidth, bottom, field_73735_i);
			tessellator.func_78377_a(barLeft + barWidth, bottom - barHeight, field_73735_i);
			tessellator.func_78377_a(barLeft + 0, bottom - barHeight, field_73735_i);
		}
		tessellator.func_78381_a();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}
	
	public void func_146281_b()
	{
		// This is paired with enabling repeat events in initGui.
		Keyboard.enableRepeatEvents(false);
	}
	
	@Override
	public boolean func_73868_f()
	{
		return false;
	}
	
	@Override
	public void func_73876_c()
	{
		super.func_73876_c();
		if (!this.field_146297_k.field_71439_g.func_70089_S() || this.field_146297_k.field_71439_g.field_70128_L)
        {
            this.field_146297_k.field_71439_g.func_71053_j();
        }
	}
	
	private void drawHoveringText(String hoverText, int x, int y)
	{
		super.func_146279_a(hoverText, x, y);
	}
	
	private void drawHoveringText(List<String> hoverText, int x, int y)
	{
		super.func_146283_a(hoverText, x, y);
	}
	
	private int getLongestInfoTextLength()
	{
		return Math.max(topTextField.getText().length(), bottomTextField.getText().length());
	}
	
	/**
	 * For general radio state
	 * Text colors and the individual "state bars" are associated here as well
	 */
	public static enum RadioState {
		// Red #C63434
		ERROR(0xC63434),
		// Yellow #C4BF00
		WARN(0xC4BF00),
		// Green #00AA13
		READY(0x00AA13),
		// Teal #34BFC5
		PLAYING_FILE(0x34BFC5),
		// Purple #7D10C0
		PLAYING_STREAM(0x7D10C0);
		
		public final int textColor;
		
		private RadioState(int textColor)
		{
			this.textColor = textColor;
		}
	}
	
	/**
	 * Information text fields, used for smooth scroll text
	 */
	private class InfoTextField extends Gui
	{
		public int xPosition;
		public int yPosition;
		protected GuiTextField backingTextField;
		protected Supplier<RadioState> stateSupplier;
		public int iconSet;
		private long lastTextChange = Minecraft.func_71386_F();
		
		public InfoTextField(int x, int y, int iconSet, Supplier<RadioState> stateSupplier)
		{
			this.xPosition = x;
			this.yPosition = y;
			this.iconSet = iconSet;
			this.stateSupplier = stateSupplier;
			this.backingTextField = new GuiTextField(GuiScreenThreePointSixFMRadio.this.field_146289_q, x + 20, y + 3, 111, 12);
			this.backingTextField.func_146185_a(false);
			this.backingTextField.func_146193_g(0xFFFFFF);
			this.backingTextField.func_146204_h(0xFFFFFF);
			this.backingTextField.func_146203_f(500);
			this.backingTextField.func_146184_c(false);
		}
		
		public void drawTextBox()
		{
			// Check the state
			RadioState currentState = this.stateSupplier.get();
			// Don't draw if the state is uninitialized / turned off
			if(currentState == null) return;
			GL11.glDisable(GL11.GL_RESCALE_NORMAL);
			RenderHelper.func_74518_a();
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
			// The background row is picked by the state's ordinal, 14 px per row starting at v =
			// 186. Reordering the RadioState constants therefore changes which texture row each
			// state shows.
			func_73729_b(this.xPosition, this.yPosition, 124, 186 + currentState.ordinal() * 14, 132, 14);
			// The icon column is 96 + iconSet × 14, so iconSet 0 is u = 96 and iconSet 1 is u =
			// 110, on the same state row as the background.
			func_73729_b(this.xPosition, this.yPosition, 96 + this.iconSet * 14, 186 + currentState.ordinal() * 14, 14, 14);
			String text = this.backingTextField.func_146179_b();
			// Duplicates Vanilla's string trimming, but uses it as a scroll offset instead
			final int length = text.length();
			final int longestLength = GuiScreenThreePointSixFMRadio.this.getLongestInfoTextLength();
			int shownBaseLength = GuiScreenThreePointSixFMRadio.this.field_146289_q.func_78269_a(text, this.backingTextField.func_146200_o()).length();
			if(shownBaseLength < length)
			{
				// The scroll position advances one character every 400 ms since the text last
				// changed and wraps after longestLength × 400 ms, e.g. a 50-character longest text
				// restarts every 20 s. Both fields use the longer text's length, so they share one
				// period and scroll in step. This line runs only when the text overflows, so the
				// length is at least 1 and the modulo never divides by zero.
				int startingIndex = (int)((Minecraft.func_71386_F() - this.lastTextChange) % (longestLength * 400L) / 400L);
				// The start is held back by half the visible width, so scrolling begins only once
				// the cursor passes the middle. It is then kept at most length − 20 and at least 0.
				startingIndex = Math.max(Math.min(startingIndex - shownBaseLength/2, length - 20), 0);
				this.backingTextField.func_146190_e(startingIndex);
				this.backingTextField.field_146225_q = startingIndex;
			}
			this.backingTextField.func_146193_g(currentState.textColor);
			this.backingTextField.func_146204_h(currentState.textColor);
			this.backingTextField.func_146194_f();
		}
		
		public RadioState getState()
		{
			return this.stateSupplier.get();
		}

		public void setText(String s)
		{
			if(!s.equals(this.backingTextField.func_146179_b()))
			{
				// The scroll clock restarts only when the text actually changes. The state check
				// sets the same strings every frame, and that must not reset the scroll.
				this.lastTextChange = Minecraft.func_71386_F();
				this.backingTextField.func_146196_d();
			}
			this.backingTextField.func_146180_a(s);
		}
		
		public String getText()
		{
			return this.backingTextField.func_146179_b();
		}
	}
	
	/**
	 * Common render state setup
	 */
	
	protected void setupRenderState()
	{
		GL11.glDisable(GL11.GL_RESCALE_NORMAL);
		RenderHelper.func_74518_a();
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(texture);
	}
	
	/* Button types */
	
	/**
	 * Generic button
	 */
	private class Button extends GuiButton
	{
		protected static final int HOVER_STATE_DISABLED = 0;
		protected static final int HOVER_STATE_FALSE = 1;
		protected static final int HOVER_STATE_TRUE = 2;
		
		public Button(int buttonId, int x, int y, String buttonText)
		{
			this(buttonId, x, y, 18, 18, buttonText);
		}
		
		public Button(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText)
		{
			super(buttonId, x, y, widthIn, heightIn, buttonText);
		}
		
		/**
		 * Plain buttons draw nothing themselves. Their only visible output is the hover text drawn
		 * after the other controls.
		 */
		@Override
		public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {}
		
		@Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
		{
			return clickedState == guiState && super.func_146116_c(mc, mouseX, mouseY);
		}
		
		public void drawHover(int mouseX, int mouseY)
		{
			// Only HOVER_STATE_TRUE shows the tooltip, and a null display string shows nothing.
			int i = this.func_146114_a(this.checkHover(mouseX, mouseY));
			if(i == HOVER_STATE_TRUE)
			{
				String str = this.getDisplayString();
				if(str != null) GuiScreenThreePointSixFMRadio.this.drawHoveringText(str, mouseX, mouseY);
			}
		}
		
		@Nullable
		protected String getDisplayString()
		{
			return field_146126_j;
		}
		
		protected boolean checkHover(int mouseX, int mouseY)
		{
			this.field_146123_n = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
			return this.field_146123_n;
		}
	}
	
	/**
	 * Boolean toggle button
	 */
	private class ToggleButton extends Button
	{
		/**
		 * The size of this list is the number of states and bounds cycleToggle. Index 0 also
		 * supplies the initial button text.
		 */
		public final List<String> toggleStates;
		protected int[][] renderUVs = null;
		protected IntSupplier stateProvider;
		protected IntConsumer stateSaver;
		
		
		public ToggleButton(int buttonId, int x, int y, List<String> possibleStates, IntSupplier stateProvider, IntConsumer stateSaver)
		{
			super(buttonId, x, y, possibleStates.get(BUTTON_STATE_OFF));
			this.toggleStates = possibleStates;
			this.stateProvider = stateProvider;
			this.stateSaver = stateSaver;
		}
		
		public ToggleButton(int buttonId, int x, int y, List<String> possibleStates, IntSupplier stateProvider, IntConsumer stateSaver, int[][] renderUVs)
		{
			this(buttonId, x, y, possibleStates, stateProvider, stateSaver);
			this.renderUVs = renderUVs;
		}
		
		@Override
		public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
		{
			if(this.renderUVs != null)
			{
				// renderUVs is indexed by the current state, so it needs one entry per toggle
				// state. An entry of {-1, -1} draws no overlay for that state.
				final int[] coords = this.renderUVs[this.stateProvider.getAsInt()];
				final int u = coords[0];
				final int v = coords[1];
				if(u >= 0 && v >= 0)
				{
					setupRenderState();
					func_73729_b(this.field_146128_h, this.field_146129_i, u, v, this.field_146120_f, this.field_146121_g);
				}
			}
			super.func_146112_a(mc, mouseX, mouseY);
		}
		
		// Cycles the states for the button
		public int cycleToggle()
		{
			int currentState = this.stateProvider.getAsInt();
			currentState += 1;
			// Past the last label the state wraps to OFF. The returned value is the new state, not
			// what the provider reports afterwards.
			if(currentState >= this.toggleStates.size())
			{
				// Wrap around to 'off'
				currentState = BUTTON_STATE_OFF;
				this.stateSaver.accept(BUTTON_STATE_OFF);
			}
			else this.stateSaver.accept(currentState);
			return currentState;
		}
		
		public void setToggleState(int state)
		{
			this.stateSaver.accept(state);
		}
		
		public int getToggleState()
		{
			return this.stateProvider.getAsInt();
		}
		
		public String getToggleStateName()
		{
			return this.getDisplayString();
		}
		
		@Override
		protected String getDisplayString()
		{
			return this.toggleStates.get(this.stateProvider.getAsInt());
		}
	}
	
	/**
	 * Double range 0 to 1 slider
	 */
	private abstract class Slider extends Button
	{
		/** Is the slider being dragged? */
		public boolean dragging = false;
		protected DoubleSupplier valueProvider;
		protected DoubleConsumer valueSaver;
		protected DoubleFunction<String> displayStringFunction;
		
		public Slider(int buttonID, int x, int y, int buttonWidth, int buttonHeight, DoubleSupplier currentValue, DoubleConsumer valueSaver, DoubleFunction<String> displayStringFunction)
		{
			super(buttonID, x, y, buttonWidth, buttonHeight, "");
			this.valueProvider = currentValue;
			this.valueSaver = valueSaver;
			this.displayStringFunction = displayStringFunction;
		}
        
        /** Draws this button to the screen. */
        @Override
		public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
        {
            if (this.field_146125_m)
            {
                this.func_146119_b(mc, mouseX, mouseY);
            }
        }
        
        @Override
		protected String getDisplayString()
        {
        	return this.displayStringFunction.apply(this.valueProvider.getAsDouble());
        }
        
        /**
         * Returns true if the mouse has been pressed on this control. Equivalent of MouseListener.mousePressed(MouseEvent
         * e).
         */
        @Override
		public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
        {
            boolean pressed = super.func_146116_c(mc, mouseX, mouseY);
            if(pressed)
            {
            	// The click position maps linearly across the slider width and is clamped to 0..1,
            	// e.g. 10 px into a 37 px slider gives about 0.27.
            	this.valueSaver.accept(MathHelper.func_151237_a((double)(mouseX - this.field_146128_h) / this.field_146120_f, 0.0, 1.0));
            	this.dragging = true;
            }
            return pressed;
        }
        
        
        /**
         * Fired when the mouse button is dragged. Equivalent of MouseListener.mouseDragged(MouseEvent e).
         */
        protected void func_146119_b(Minecraft mc, int mouseX, int mouseY)
        {
            if (this.field_146125_m && this.field_146124_l)
            {
                if(this.dragging)
                {
                	this.valueSaver.accept(MathHelper.func_151237_a((double)(mouseX - this.field_146128_h) / this.field_146120_f, 0.0, 1.0));
                }
            }
        }
        
        /**
         * Fired when the mouse button is released. Equivalent of MouseListener.mouseReleased(MouseEvent e).
         */
        @Override
		public void func_146118_a(int mouseX, int mouseY)
        {
            // Releasing ends dragging. Later moves only change the value while dragging is set.
            this.dragging = false;
        }
	}
	
	private class VolumeSlider extends Slider
	{
		public VolumeSlider(int buttonID, int x, int y, DoubleSupplier currentValue, DoubleConsumer valueSaver)
		{
			// The label rounds to a whole percent, e.g. 0.754 shows as "Volume: 75%".
			super(buttonID, x, y, 37, 16, currentValue, valueSaver, (d) -> "Volume: " + Math.round(d * 100.0D) + "%");
		}
		
        /** Draws this button to the screen. */
        @Override
		public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
        {
            super.func_146112_a(mc, mouseX, mouseY);
            setupRenderState();
            // The fill width is value × width rounded, e.g. 0.5 on the 37 px volume slider gives
            // 19 px.
            this.func_73729_b(this.field_146128_h, this.field_146129_i, 0, 186, (int)Math.round(this.valueProvider.getAsDouble() * this.field_146120_f), this.field_146121_g);
        }
	}
	
	private class RangeSlider extends Slider
	{
		public RangeSlider(int buttonID, int x, int y, DoubleSupplier currentValue, DoubleConsumer valueSaver)
		{
			super(buttonID, x, y, 40, 18, currentValue, valueSaver, (d) -> "Range: " + GuiScreenThreePointSixFMRadio.this.getRange() + " Blocks");
		}
		
        /** Draws this button to the screen. */
        @Override
		public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
        {
        	super.func_146112_a(mc, mouseX, mouseY);
            setupRenderState();
            // The 5 px knob travels over width − 5 px, e.g. 35 px on the 40 px range slider, so
            // 0.5 places it at x + 17.
            this.func_73729_b(this.field_146128_h + (int)(this.valueProvider.getAsDouble() * (this.field_146120_f - 5.0)), this.field_146129_i, 37, 186, 5, this.field_146121_g);
        }
	}
	
	/**
	 * Scrolling list view, for handling stream selections
	 */
	private class ScrollListView extends Gui
	{
		private int x;
		private int y;
		private int width;
		private int height;
		private Minecraft mc;
		// Provides an item list of pairs to display in the list
		private Supplier<List<ScrollViewItem>> itemsProvider;
		// Value within the list provider to offset the view to
		private int scrollItemOffset;
		// One button per visible row
		private final List<ScrollViewListButton> listButtons = new ArrayList<>();
		
		public ScrollListView(int x, int y, int width, int height, Supplier<List<ScrollViewItem>> itemsProvider)
		{
			this.itemsProvider = itemsProvider;
			for(int i = 0; i < height / 12; i++)
				listButtons.add(new ScrollViewListButton(BUTTON_LIST + i, x, y + i * 12, width, 12, ""));
		}
		
		@SuppressWarnings("unused")
		public void drawScrollView(int mouseX, int mouseY)
		{
			setupRenderState();
			final List<ScrollViewItem> items = itemsProvider.get();
			// An offset past the end of the list resets to the top.
			if(items.size() < scrollItemOffset) scrollItemOffset = 0;
		}
		
		public void handleMouseInput()
		{
			// The scroll wheel moves the list a row a notch, while it is longer than the panel
			final int wheel = Mouse.getEventDWheel();
			final int hiddenRows = itemsProvider.get().size() - listButtons.size();
			if(wheel != 0 && hiddenRows > 0) scrollItemOffset = MathHelper.func_76125_a(scrollItemOffset - Integer.signum(wheel), 0, hiddenRows);
		}
		
		@SuppressWarnings("unused")
		public class ScrollViewItem
		{
			/** Generic String identifier for internal use, not displayed */
			public final String id;
			/** Text to be shown in the list */
			public String text;
			/** Text to show on hover */
			public String hoverText;
			/**
			 * Label flag for indicating if the item is an entry (station/stream) or a label,
			 * used for organization or a sublist
			 */
			public boolean label;
			/** Flag for the current selected item */
			public boolean selected;
			/** Callback for when an item is selected */
			public Consumer<String> onSelect;
			
			public ScrollViewItem(String id, String text, String hoverText, boolean selected, Consumer<String> onSelect)
			{
				this.id = id;
				this.text = text;
				this.hoverText = hoverText;
				this.selected = selected;
				this.onSelect = onSelect;
			}
		}
		
		// Selectable area of the scroll list, shows an option or labels
		private class ScrollViewListButton extends Button
		{
			public ScrollViewListButton(int buttonID, int x, int y, int buttonWidth, int buttonHeight, String buttonText)
			{
				super(buttonID, x, y, buttonWidth, buttonHeight, buttonText);
			}
			
			// The item shown in this row, null past the end of the list
			@Nullable
			public ScrollViewItem getItem()
			{
				final List<ScrollViewItem> items = itemsProvider.get();
				final int index = scrollItemOffset + this.field_146127_k - BUTTON_LIST;
				return index < items.size() ? items.get(index) : null;
			}
			
			// Labels in yellow, stations indented in white, the selected one in green
			@Override
			public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
			{
				final ScrollViewItem item = this.getItem();
				if(item != null) field_146289_q.func_78276_b(item.text, this.field_146128_h + (item.label ? 0 : 8), this.field_146129_i + 2, item.label ? 0xC4BF00 : item.selected ? 0x00AA13 : 0xFFFFFF);
			}
			
			@Override
			protected String getDisplayString()
			{
				final ScrollViewItem item = this.getItem();
				return item == null ? null : item.hoverText;
			}
		}
	}
}
