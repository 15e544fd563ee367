cpu_max_freq=1600
cpu_governor=performance
fast_charge=on
