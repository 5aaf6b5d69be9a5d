// Stand-in, not the real Bukkit or Vault: see README.md.
package net.milkbowl.vault.economy;

public interface Economy {
	double getBalance(String playerName);

	/**
	 * Returns nothing here; Vault's returns an EconomyResponse.
	 */
	void withdrawPlayer(String playerName, double amount);
}
