/*
 * Fills the chest a player is looking at with items listed under a named entry in a YAML file,
 * through the /chest command. The static block loads the file into the shared configuration when
 * the class loads. onEnable then writes a starter file if none exists, or loads it again. /chest
 * reload re-reads the file, and /chest <name> turns each string under cofres.<name>.items into an
 * ItemStack and adds it to the targeted chest.
 */
package me.Drink;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class A extends JavaPlugin
{
    /**
     * The § signs are Minecraft colour codes, so every message starts with a coloured tag.
     */
    public static String prefix = "§7[§aChestRefill§7] §b";
    /**
     * The path is relative to the server's working directory and does not come from the plugin's
     * data folder.
     */
    public static File file = new File("plugins/uChestRefill/chests.yml");
    public static YamlConfiguration cofre = new YamlConfiguration();
    
	public void onEnable()
    {
        try
        {
            if (!file.exists())
            {
                this.getLogger().log(Level.INFO, "Creating new chests.yml");
                // With copyDefaults set on the next line, save writes this example entry into the
                // new file, so an admin can see the expected key layout.
                A.cofre.addDefault("cofres.example.items", "[]");
                A.cofre.options().copyDefaults(true);
                A.cofre.save(file);
            }
            else
            {
                A.cofre.load(file);
                this.getLogger().log(Level.INFO, "Loaded chest.yml sucess, thanks for use my plugin <3");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.getLogger().log(Level.INFO, "Error with chests.yml");
        }
    }
    
    /**
     * Covers the deprecated getTargetBlock overload and the numeric-id ItemStack constructor used
     * below.
     */
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, final Command cmd, final String label, final String[] args)
    {
        // Only a player can look at a chest, so any other sender is turned away.
        if (!(sender instanceof Player))
        {
            sender.sendMessage(A.prefix + "Sorry this command is only for players..");
            return true;
        }
        final Player player = (Player)sender;
        if (cmd.getName().equalsIgnoreCase("chest"))
        {
            // No argument or more than one argument only prints help or a refusal. The command
            // still returns true, so Bukkit shows no usage text of its own.
            if (args.length == 0 || args.length >= 2)
            {
                if (player.hasPermission("uchest.admin"))
                {
                    player.sendMessage(A.prefix + "Use: /chest <chest-name> || and you need look the chest.");
                }
                else
                {
                    player.sendMessage(A.prefix + "Sorry you dont have permissions..");
                }
            }
            if (args.length == 1)
            {
                if (args[0].equalsIgnoreCase("reload"))
                {
                    if (player.hasPermission("uchest.admin"))
                    {
                        try
                        {
                            // This loads into the same shared object, so later chest lookups see
                            // the edited file without a server restart.
                            A.cofre.load(A.file);
                            player.sendMessage(A.prefix + "Configuration success reloaded..");
                        }
                        catch (Exception e)
                        {
                            player.sendMessage(A.prefix + "Error to reloaded configuration, check console");
                            Bukkit.getConsoleSender().sendMessage("Error: " + e.getMessage());
                        }
                    }
                    else
                    {
                        player.sendMessage(A.prefix + "Sorry you dont have permissions..");
                    }
                }
                else if (!args[0].equalsIgnoreCase("reload"))
                {
                    if (player.hasPermission("uchest.admin"))
                    {
                        // With a null transparency set, only air is looked through, up to 54
                        // blocks away.
                        Block block = player.getTargetBlock(null, 54);
                        if (block == null)
                        {
                            player.sendMessage(A.prefix + "Need looking chest block.");
                            return true;
                        }
                        if (!(block.getState() instanceof Chest))
                        {
                            player.sendMessage(A.prefix + "Need looking chest block.");
                        }
                        else if (block.getState() instanceof Chest)
                        {
                            final String chestName = args[0];
                            // If the entry exists but has no items list, getStringList gives an
                            // empty list and the success message is still sent.
                            if (A.cofre.contains("cofres." + chestName))
                            {
                                // each entry: id,amount,data,display-name
                                for (final String set : A.cofre.getStringList("cofres." + chestName + ".items"))
                                {
                                    final String[] items = set.split(",");
                                    // Each entry is split on commas and read by position: id,
                                    // amount, data value, display name. An entry with fewer than
                                    // four fields, or a field that is not a number, throws here
                                    // and stops the rest of the list before the success message.
                                    final ItemStack item = new ItemStack(Integer.parseInt(items[0]), Integer.parseInt(items[1]), Short.parseShort(items[2]));
                                    final ItemMeta meta = item.getItemMeta();
                                    // Ampersands become colour codes and underscores become
                                    // spaces, so "&aGold_Sword" shows as a green "Gold Sword".
                                    meta.setDisplayName(items[3].replaceAll("&", "§").replaceAll("_", " "));
                                    item.setItemMeta(meta);
                                    // The chest state is fetched again for each item. Its
                                    // inventory is live, so each item is added to the actual
                                    // chest.
                                    final Chest chest = (Chest)block.getState();
                                    // The map of leftovers that addItem returns is ignored, so
                                    // items that do not fit in a full chest are dropped without
                                    // notice.
                                    chest.getInventory().addItem(item);
                                }
                                player.sendMessage(A.prefix + "You have set items success.");
                                return true;
                            }
                            player.sendMessage(A.prefix + chestName + " doesnt exist, please check your configuration.");
                        }
                    }
                    else
                    {
                    	player.sendMessage(A.prefix + "Sorry you dont have permissions..");
                    }
                }
            }
        }
        // Returning true in every path stops Bukkit from replying with the command's usage string.
        return true;
    }
    
    static {
		// This runs after the field initializers, so it replaces the empty configuration with the
		// file's contents before onEnable runs.
		cofre = YamlConfiguration.loadConfiguration(A.file);
    }
}
