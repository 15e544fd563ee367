cpu_max_freq=800
cpu_governor=powersave
fast_charge=off
