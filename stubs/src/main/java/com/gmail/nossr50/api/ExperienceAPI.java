// Stand-in for mcMMO's ExperienceAPI.
package com.gmail.nossr50.api;

import com.gmail.nossr50.mcMMO;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExperienceAPI {
    private ExperienceAPI() {
    }

    public static int getLevel(Player player, String skill) {
        // Any skill name gives a level, 0 if it was never raised, whereas mcMMO throws
        // InvalidSkillException for an unknown skill.
        return JavaPlugin.getPlugin(mcMMO.class).levels.getOrDefault((player.getName() + "/" + skill).toLowerCase(), 0);
    }
}
