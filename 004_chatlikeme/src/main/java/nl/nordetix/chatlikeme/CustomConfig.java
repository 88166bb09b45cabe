package nl.nordetix.chatlikeme;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the plugin's own beside config.yml, such as prefixes.yml. It is read on the first
 * getConfig and written only by saveConfig.
 */
public class CustomConfig {
	private File file;
	private FileConfiguration config;
	
	public CustomConfig(File file){
		this.file = file;
	}
	
	/**
	 * Creates the file, empty, when it does not exist yet.
	 */
	public void saveDefaultConfig(){
		try{
			if(!this.file.exists()){
				this.file.getParentFile().mkdirs();
				this.file.createNewFile();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public FileConfiguration getConfig(){
		if(this.config == null){
			this.config = YamlConfiguration.loadConfiguration(this.file);
		}
		return this.config;
	}
	
	public void saveConfig(){
		try{
			this.getConfig().save(this.file);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
